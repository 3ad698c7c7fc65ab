// Stand-in for the ring SDK's goal type (com.crrepa.ble is not served).
package com.crrepa.ble.conn.type;

public enum CRPGoalsType {
    NOT_GOALS(0), STEPS(1), CALORIES(2), TIME(3), DISTANCE(4), PACE(5);

    private final byte value;

    CRPGoalsType(int value) {
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }
}
