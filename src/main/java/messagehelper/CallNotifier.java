package messagehelper;

import android.content.Context;

import ble.command.BleCommandManager;
import logging.AppLogger;
import notification.NotificationItem;

/**
 * Tells the ring of an incoming call; its light shows the type, not the number.
 */
public class CallNotifier {
    private static final CallNotifier instance = new CallNotifier();

    public static CallNotifier getInstance() {
        return instance;
    }

    public void onIncomingCall(Context context, String number) {
        AppLogger.info("incoming call, telling the ring");
        BleCommandManager.getInstance().sendMessageAsync((byte) NotificationItem.TYPE_PHONE);
    }
}
