/*
 * Builds the indicator-light list from the message types the ring reports and the stored push
 * switches, and writes the switches back. loadNotifications reads the stored MessagePushEntity,
 * keeps only the phone, SMS and app types among the reported ones, and publishes them through the
 * LiveData the screen observes. When a switch is turned on, onNotificationEnabled asks the
 * attached activity for whatever that type needs. attachActivity must therefore come before any
 * callback that uses the activity. saveNotifications merges the items into the stored entity,
 * saves it and then updates the phone-state receiver.
 */
package notification;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.MessagePushEntity;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.indicatorlight.IndicatorLightActivity;

import java.util.ArrayList;
import java.util.List;

import ble.command.DataSyncHelper;
import callback.SupportMessageCallback;
import logging.AppLogger;
import messagepush.MessagePushConfig;

/**
 * The indicator-light screen's state: the message types the ring supports with their stored
 * switches, and the permissions a switched-on type needs.
 */
public class NotificationViewModel {
    private final MutableLiveData<List<NotificationItem>> notificationList = new MutableLiveData<>();
    private final MessagePushConfig config = new MessagePushConfig();
    /**
     * Null until attachActivity runs; onNotificationEnabled and onNotificationListenerCanceled
     * dereference it.
     */
    private IndicatorLightActivity activity;

    public void attachActivity(IndicatorLightActivity activity) {
        this.activity = activity;
    }

    public LiveData<List<NotificationItem>> getNotificationList() {
        return notificationList;
    }

    /**
     * Types the ring reported that the app knows, in the ring's order.
     */
    public void loadNotifications() {
        MessagePushEntity push = config.getMessagePush();
        // With nothing stored, a blank entity stands in, so every switch reads as off;
        // Boolean.TRUE.equals below also turns a null flag into false.
        if (push == null) {
            push = new MessagePushEntity();
        }
        List<NotificationItem> items = new ArrayList<>();
        // Reported types other than the three known ones are skipped, and the list keeps the
        // reported order. For example, reported [app, phone, unknown] gives two items: app, then
        // phone.
        for (int type : SupportMessageCallback.getSupportedTypes()) {
            if (type == NotificationItem.TYPE_PHONE) {
                items.add(new NotificationItem(type, R.drawable.ic_message_phone, R.string.message_phone, Boolean.TRUE.equals(push.getPhoneEnable())));
            } else if (type == NotificationItem.TYPE_SMS) {
                items.add(new NotificationItem(type, R.drawable.ic_message_sms, R.string.message_sms, Boolean.TRUE.equals(push.getSmsEnable())));
            } else if (type == NotificationItem.TYPE_APP) {
                items.add(new NotificationItem(type, R.drawable.ic_message_app, R.string.message_app, Boolean.TRUE.equals(push.getAppEnable())));
            }
        }
        // LiveData.setValue has to run on the main thread; a background caller would need
        // postValue.
        notificationList.setValue(items);
    }

    /**
     * A switch was turned on with the ring away: try to link it again.
     */
    public void onDeviceDisconnected(String address) {
        AppLogger.info("ring not connected: " + address);
        // The address is only logged; the reconnect call takes no argument.
        DataSyncHelper.connect();
    }

    public void onNotificationEnabled(int type) {
        if (type == NotificationItem.TYPE_PHONE) {
            activity.requestCallPermissions();
        } else if (type == NotificationItem.TYPE_SMS) {
            activity.requestSmsPermissions();
        } else if (!NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.getPackageName())) {
            activity.showNotificationListenerDialog();
        }
    }

    /**
     * App alerts cannot work without notification access.
     */
    public void onNotificationListenerCanceled() {
        // Sends the app switch back to off through the activity, because the user declined to
        // grant listener access.
        activity.updateNotificationState(NotificationItem.TYPE_APP, false);
    }

    public void saveNotifications(List<NotificationItem> items) {
        MessagePushEntity push = config.getMessagePush();
        if (push == null) {
            push = new MessagePushEntity();
        }
        // Items of an unknown type are ignored. Types absent from items keep their stored flag,
        // since the loop starts from the stored entity.
        for (NotificationItem item : items) {
            if (item.getType() == NotificationItem.TYPE_PHONE) {
                push.setPhoneEnable(item.isEnabled());
            } else if (item.getType() == NotificationItem.TYPE_SMS) {
                push.setSmsEnable(item.isEnabled());
            } else if (item.getType() == NotificationItem.TYPE_APP) {
                push.setAppEnable(item.isEnabled());
            }
        }
        config.saveMessagePush(push);
        MessagePushConfig.updatePhoneStateReceiver(RingApplication.getContext());
    }
}
