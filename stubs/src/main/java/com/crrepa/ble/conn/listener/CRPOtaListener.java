// Stand-in for the ring SDK's firmware upgrade progress (com.crrepa.ble is not served).
package com.crrepa.ble.conn.listener;

public interface CRPOtaListener {
    void onProgress(int percent);

    void onCompleted();

    void onError(String message);
}
