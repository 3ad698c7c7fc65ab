// Stand-in for the ring SDK's factory-reset report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPResetListener {
    void onResetFinished();
}
