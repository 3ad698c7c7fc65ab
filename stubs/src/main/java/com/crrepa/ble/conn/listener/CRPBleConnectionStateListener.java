// Stand-in for the ring SDK's link state report (0 off, 1 connecting, 2 connected) (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPBleConnectionStateListener {
    int STATE_DISCONNECTED = 0;
    int STATE_CONNECTING = 1;
    int STATE_CONNECTED = 2;

    void onConnectionStateChange(int state);
}
