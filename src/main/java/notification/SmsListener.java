/*
 * Registers one process-wide observer on the SMS provider and, on each change, queries the inbox
 * for messages dated after the newest one already seen. When one is found, the watermark moves to
 * its date. If the stored push settings have SMS on, the ring is then sent the SMS message type.
 * start is synchronized and creates the observer only once; callbacks arrive on the main looper.
 */
package notification;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;

import com.dravelio.ring.common.db.entity.MessagePushEntity;

import ble.command.BleCommandManager;
import messagepush.MessagePushConfig;

/**
 * Watches the SMS store and lights the ring for each new inbox message while SMS alerts are on.
 */
public class SmsListener extends ContentObserver {
    /**
     * Single instance; the null check in start keeps a second call from registering again.
     */
    private static SmsListener listener;
    private final Context context;
    /**
     * Watermark in epoch milliseconds. It starts at creation time, so messages already in the
     * inbox never trigger an alert.
     */
    private long lastDate = System.currentTimeMillis();

    private SmsListener(Context context) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
    }

    public static synchronized void start(Context context) {
        if (listener == null) {
            // Uses the application context, so the static instance holds no reference to the
            // caller's activity.
            listener = new SmsListener(context.getApplicationContext());
            listener.context.getContentResolver().registerContentObserver(Telephony.Sms.CONTENT_URI, true, listener);
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        try (Cursor cursor = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, new String[]{Telephony.Sms.DATE},
                Telephony.Sms.DATE + " > ?", new String[]{String.valueOf(lastDate)}, Telephony.Sms.DATE + " DESC")) {
            // A change that adds no newer inbox message, such as a read, a delete or an outgoing
            // message, returns without alerting.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            // Rows are sorted newest first, so this takes the latest date; several messages
            // arriving together give a single alert.
            lastDate = cursor.getLong(0);
        }
        MessagePushEntity push = new MessagePushConfig().getMessagePush();
        // The settings are read again on every change, so turning SMS alerts off takes effect at
        // once.
        if (push != null && Boolean.TRUE.equals(push.getSmsEnable())) {
            BleCommandManager.getInstance().sendMessageAsync((byte) NotificationItem.TYPE_SMS);
        }
    }
}
