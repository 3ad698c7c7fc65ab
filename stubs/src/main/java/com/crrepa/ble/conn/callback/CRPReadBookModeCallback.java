// Stand-in for the ring SDK's reader page mode answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

import com.crrepa.ble.conn.type.CRPReadBookMode;

public interface CRPReadBookModeCallback {
    void onReadBookMode(CRPReadBookMode mode);
}
