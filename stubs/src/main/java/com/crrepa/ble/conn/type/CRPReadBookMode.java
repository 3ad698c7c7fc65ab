// Stand-in for the ring SDK's reader touch mode (the SDK is not served).
package com.crrepa.ble.conn.type;

public enum CRPReadBookMode {
    PAGE_UP_DOWN, OTHER
}
