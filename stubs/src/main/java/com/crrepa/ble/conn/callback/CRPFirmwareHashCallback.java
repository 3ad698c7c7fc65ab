// Stand-in for the ring SDK's firmware hash answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

public interface CRPFirmwareHashCallback {
    void onFirmwareHash(String hash);
}
