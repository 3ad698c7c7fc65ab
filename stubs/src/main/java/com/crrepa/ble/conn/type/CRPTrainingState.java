// Stand-in for the ring SDK's training state (com.crrepa.ble is not served).
package com.crrepa.ble.conn.type;

public enum CRPTrainingState {
    PAUSE, RESUME, END
}
