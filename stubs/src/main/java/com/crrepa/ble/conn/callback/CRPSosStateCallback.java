// Stand-in for the ring SDK's SOS state answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

public interface CRPSosStateCallback {
    void onSosState(boolean enabled);
}
