// Stand-in for the ring SDK's firmware check answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;

public interface CRPFirmwareCheckCallback {
    void onLatestVersion();

    void onNewFirmware(CRPFirmwareVersionInfo info);
}
