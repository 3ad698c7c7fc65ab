// Stand-in for the ring SDK's scan results (com.crrepa.ble is not served).
package com.crrepa.ble.scan;

import com.crrepa.ble.conn.CRPBleDevice;

public interface CRPScanCallback {
    void onScanning(CRPBleDevice device);

    void onScanComplete();
}
