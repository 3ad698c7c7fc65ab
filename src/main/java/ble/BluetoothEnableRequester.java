/*
 * Opens the system screen that asks to turn Bluetooth on, and logs instead of throwing if the
 * activity cannot be started.
 */
package ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import logging.AppLogger;

/**
 * Asks the user to turn Bluetooth on.
 */
public class BluetoothEnableRequester {

    public static void request(Activity activity) {
        try {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            AppLogger.error("Bluetooth enable request failed", e);
        }
    }
}
