// Stand-in for the ring SDK's daily goals report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPDailyGoalsInfo;

public interface CRPGoalsListener {
    void onDailyGoals(CRPDailyGoalsInfo info);
}
