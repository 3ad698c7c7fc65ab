package com.dravelio.ring.user.firmware;

import java.io.Serializable;

/**
 * A firmware release offered for the ring: type 0 normal, 1 beta, 2 forced; its version and
 * change note. Passed to the firmware screens in their intents.
 */
public class FirmwareModel implements Serializable {
    private final int type;
    private final String version;
    private final String changeNote;

    public FirmwareModel(int type, String version, String changeNote) {
        this.type = type;
        this.version = version;
        this.changeNote = changeNote;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public String getChangeNote() {
        return changeNote;
    }
}
