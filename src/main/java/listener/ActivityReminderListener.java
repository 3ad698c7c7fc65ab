/*
 * Each report overwrites the same preference key with the whole reminder info serialised by Gson,
 * so only the latest report is kept.
 */
package listener;

import com.crrepa.ble.conn.bean.CRPActivityReminderInfo;
import com.crrepa.ble.conn.listener.CRPActivityReminderListener;

import json.JsonUtil;
import prefs.PreferenceStore;

/**
 * Keeps the sedentary reminder the ring reports, as JSON.
 */
public class ActivityReminderListener implements CRPActivityReminderListener {

    @Override
    public void onActivityReminder(CRPActivityReminderInfo info) {
        PreferenceStore.getInstance().putString("activity_reminder", JsonUtil.toJson(info));
    }
}
