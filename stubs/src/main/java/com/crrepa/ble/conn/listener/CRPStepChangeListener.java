// Stand-in for the ring SDK's today's activity report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPStepChangeListener {
    void onStepChange(int steps, int distance, float calories);
}
