// Stand-in for the ring SDK's live heart-rate report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPHeartRateChangeListener {
    void onHeartRate(int heartRate);
}
