/*
 * Copies type, version and change note from the SDK's firmware info into a serializable
 * FirmwareModel that can travel in intents.
 */
package com.dravelio.ring.user.firmware;

import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;

public class FirmwareInfoConverter {

    public static FirmwareModel convert(CRPFirmwareVersionInfo info) {
        return new FirmwareModel(info.getType(), info.getVersion(), info.getChangeNote());
    }
}
