// Stand-in for the ring SDK's sedentary-reminder report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPActivityReminderInfo;

public interface CRPActivityReminderListener {
    void onActivityReminder(CRPActivityReminderInfo info);
}
