// Stand-in for the ring SDK's reader page mode (com.crrepa.ble is not served).
package com.crrepa.ble.conn.type;

public enum CRPReadBookMode {
    PAGE_UP_DOWN, OTHER
}
