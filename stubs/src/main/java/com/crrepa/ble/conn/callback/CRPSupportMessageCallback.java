// Stand-in for the ring SDK's supported message types answer (com.crrepa.ble is not served).
package com.crrepa.ble.conn.callback;

import java.util.List;

public interface CRPSupportMessageCallback {
    void onSupportMessageList(List<Integer> types);
}
