// Stand-in for the ring SDK's smart-touch state report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

import com.crrepa.ble.conn.type.CRPRemoteControlType;

public interface CRPRemoteControlDetailsListener {
    void onRemoteControlDetails(boolean enabled, CRPRemoteControlType type);
}
