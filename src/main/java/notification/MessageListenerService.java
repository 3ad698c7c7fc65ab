package notification;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.dravelio.ring.common.db.entity.MessagePushEntity;

import ble.command.BleCommandManager;
import messagepush.MessagePushConfig;

/**
 * With notification access, lights the ring for each new notification of another app while app
 * alerts are on.
 */
public class MessageListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        MessagePushEntity push = new MessagePushConfig().getMessagePush();
        if (push != null && Boolean.TRUE.equals(push.getAppEnable())) {
            BleCommandManager.getInstance().sendMessageAsync((byte) NotificationItem.TYPE_APP);
        }
    }
}
