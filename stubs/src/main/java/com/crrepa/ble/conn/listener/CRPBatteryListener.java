// Stand-in for the ring SDK's battery report (a negative level means charging) (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPBatteryListener {
    void onBattery(int level);
}
