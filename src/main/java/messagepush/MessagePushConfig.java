package messagepush;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.MessagePushEntity;
import com.dravelio.ring.user.indicatorlight.PhoneStateReceiver;

import json.JsonUtil;

/**
 * The message alert switches, one row (table made by AppDatabase) holding them as JSON.
 */
public class MessagePushConfig {
    private static final String TABLE = "message_push";
    /** The application context the phone-state receiver is registered with, or null. */
    private static Context phoneReceiverContext;

    private SQLiteDatabase db() {
        return AppDatabase.getInstance().getWritableDatabase();
    }

    /**
     * Null until switches were saved.
     */
    public MessagePushEntity getMessagePush() {
        try (Cursor cursor = db().rawQuery("SELECT push FROM " + TABLE + " WHERE id = ?", new String[]{"1"})) {
            return cursor.moveToFirst() ? JsonUtil.fromJson(cursor.getString(0), MessagePushEntity.class) : null;
        }
    }

    public void saveMessagePush(MessagePushEntity push) {
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("push", JsonUtil.toJson(push));
        db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Listens for phone states exactly while phone alerts are on (at start and after each save).
     */
    public static void updatePhoneStateReceiver(Context context) {
        Context app = context.getApplicationContext();
        MessagePushEntity push = new MessagePushConfig().getMessagePush();
        boolean on = push != null && Boolean.TRUE.equals(push.getPhoneEnable());
        if (on && phoneReceiverContext != app) {
            PhoneStateReceiver.register(app);
            phoneReceiverContext = app;
        } else if (!on && phoneReceiverContext == app) {
            PhoneStateReceiver.unregister(app);
            phoneReceiverContext = null;
        }
    }
}
