// Stand-in for the ring SDK's workout goal bean (com.crrepa.ble is not served).
package com.crrepa.ble.conn.bean;

import com.crrepa.ble.conn.type.CRPGoalsType;

public class CRPTrainingGoalsInfo {
    private final CRPGoalsType type;
    private final int value;

    public CRPTrainingGoalsInfo(CRPGoalsType type, int value) {
        this.type = type;
        this.value = value;
    }

    public CRPGoalsType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
