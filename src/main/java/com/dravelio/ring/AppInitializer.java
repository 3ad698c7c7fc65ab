package com.dravelio.ring;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ble.command.DataSyncHelper;

/**
 * Starts what the app needs once its main window opens: it follows the phone's Bluetooth,
 * posting bluetoothPoweredOn and reconnecting the ring when Bluetooth comes back on.
 */
public class AppInitializer {
    private static Context initialized;

    public void init(Context context) {
        Context app = context.getApplicationContext();
        if (initialized == app) {
            return;
        }
        initialized = app;
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                if (state == BluetoothAdapter.STATE_ON) {
                    RingApplication.sharedViewModel.bluetoothPoweredOn.setValue(true);
                    DataSyncHelper.connect();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    RingApplication.sharedViewModel.bluetoothPoweredOn.setValue(false);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
