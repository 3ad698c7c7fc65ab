package device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import ble.BleManager;

/**
 * Bond and link state of a ring by address.
 */
public class DeviceConnection {

    /**
     * Whether the phone holds a Bluetooth bond with the ring.
     */
    @SuppressLint("MissingPermission")
    public static boolean isPaired(String address) {
        return BleManager.getInstance().getBleDevice(address).getBluetoothDevice().getBondState() == BluetoothDevice.BOND_BONDED;
    }

    /**
     * Whether the link to the ring is up.
     */
    public static boolean isConnected(String address) {
        return BleManager.getInstance().getBleDevice(address).isConnected();
    }
}
