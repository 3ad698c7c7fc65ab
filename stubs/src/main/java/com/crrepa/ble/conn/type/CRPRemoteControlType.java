// Stand-in for the ring SDK's smart-touch control type (com.crrepa.ble is not served).
package com.crrepa.ble.conn.type;

public enum CRPRemoteControlType {
    READER, SHORT_VIDEO, PLAYER, CAMERA, PPT
}
