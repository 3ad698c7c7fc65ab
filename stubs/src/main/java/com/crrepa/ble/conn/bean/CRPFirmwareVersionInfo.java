// Stand-in for the ring SDK's firmware version report (the SDK is not served).
package com.crrepa.ble.conn.bean;

public class CRPFirmwareVersionInfo {
    private final int type;
    private final String version;

    public CRPFirmwareVersionInfo(int type, String version) {
        this.type = type;
        this.version = version;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
