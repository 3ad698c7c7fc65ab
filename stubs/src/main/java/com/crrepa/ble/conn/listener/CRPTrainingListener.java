// Stand-in for the ring SDK's workout report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.bean.CRPTrainingInfo;

public interface CRPTrainingListener {
    void onTrainingInfo(CRPTrainingInfo info);
}
