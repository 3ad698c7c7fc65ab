// Stand-in for the ring SDK's heart-rate alert answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

public interface CRPHeartRateAlertCallback {
    void onHeartRateAlert(boolean enabled, int value);
}
