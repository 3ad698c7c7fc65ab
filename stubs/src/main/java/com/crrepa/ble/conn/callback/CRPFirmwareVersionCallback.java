// Stand-in for the ring SDK's firmware version answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

public interface CRPFirmwareVersionCallback {
    void onFirmwareVersion(String version);
}
