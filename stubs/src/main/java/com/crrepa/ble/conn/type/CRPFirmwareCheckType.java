// Stand-in for the ring SDK's firmware channel (com.crrepa.ble is not served).
package com.crrepa.ble.conn.type;

public enum CRPFirmwareCheckType {
    NORMAL, BETA
}
