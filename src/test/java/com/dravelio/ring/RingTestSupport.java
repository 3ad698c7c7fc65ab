package com.dravelio.ring;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleDevice;

import org.robolectric.RuntimeEnvironment;

/**
 * Plays the phone's Bluetooth and the ring for the tests.
 */
public final class RingTestSupport {

    public static CRPBleDevice placeRing(String name, String address) {
        return CRPBleClient.addDevice(name, address, "1.0.0");
    }

    public static void bluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Switches every ring off so the app sees its link drop before the next test. */
    public static void reset() {
        CRPBleClient.reset();
        idle();
    }
}
