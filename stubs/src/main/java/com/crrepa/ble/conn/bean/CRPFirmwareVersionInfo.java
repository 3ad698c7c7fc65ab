// Stand-in for the ring SDK's firmware release bean (com.crrepa.ble is not served).
package com.crrepa.ble.conn.bean;

/**
 * A firmware release the ring can install. Type 0 is a normal release, 1 a beta, 2 a forced one.
 */
public class CRPFirmwareVersionInfo {
    private final String version;
    private final String changeNote;
    private final int type;

    public CRPFirmwareVersionInfo(String version, String changeNote, int type) {
        this.version = version;
        this.changeNote = changeNote;
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public String getChangeNote() {
        return changeNote;
    }

    public int getType() {
        return type;
    }
}
