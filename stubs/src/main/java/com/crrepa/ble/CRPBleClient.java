// Stand-in for the ring SDK's client (com.crrepa.ble is not served): scans for and hands out rings.
package com.crrepa.ble;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.CRPScanCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rings are known by address. A ring is switched on near the phone with {@link #addDevice}, which a
 * test or a try calls to play the ring's part; any other address gives a ring that is out of range.
 */
public class CRPBleClient {
    private static final Map<String, CRPBleDevice> rings = new LinkedHashMap<>();
    private int scanRun;

    public boolean isBluetoothEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public CRPBleDevice getBleDevice(String address) {
        synchronized (rings) {
            CRPBleDevice ring = rings.get(address);
            if (ring == null) {
                ring = new CRPBleDevice(null, address, null, false);
                rings.put(address, ring);
            }
            return ring;
        }
    }

    /**
     * Reports each ring in range, then completion after periodMillis. Returns false with Bluetooth
     * off.
     */
    public boolean scanDevice(CRPScanCallback callback, long periodMillis) {
        if (!isBluetoothEnable()) {
            return false;
        }
        final int run = ++scanRun;
        synchronized (rings) {
            for (CRPBleDevice ring : new ArrayList<>(rings.values())) {
                if (ring.isInRange()) {
                    post(() -> {
                        if (run == scanRun) {
                            callback.onScanning(ring);
                        }
                    }, 0);
                }
            }
        }
        post(() -> {
            if (run == scanRun) {
                callback.onScanComplete();
            }
        }, periodMillis);
        return true;
    }

    private static void post(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    public void cancelScan() {
        scanRun++;
    }

    /** Stand-in only: switches a ring on near the phone. */
    public static CRPBleDevice addDevice(String name, String address, String firmwareVersion) {
        CRPBleDevice ring = new CRPBleDevice(name, address, firmwareVersion, true);
        synchronized (rings) {
            CRPBleDevice old = rings.put(address, ring);
            if (old != null) {
                old.disconnect();
            }
        }
        return ring;
    }

    /** Stand-in only: switches every ring off and forgets it. */
    public static void reset() {
        synchronized (rings) {
            for (CRPBleDevice ring : rings.values()) {
                ring.disconnect();
            }
            rings.clear();
        }
    }
}
