package device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import com.dravelio.ring.RingApplication;

import ble.BleManager;
import ble.command.BondManager;

/**
 * Starts a Bluetooth bond with a ring that has none and posts the result to bondResult.
 */
public class PairHelper {

    @SuppressLint("MissingPermission")
    public void pair(String address) {
        BluetoothDevice device = BleManager.getInstance().getBleDevice(address).getBluetoothDevice();
        if (device.getBondState() == BluetoothDevice.BOND_NONE) {
            RingApplication.sharedViewModel.bondResult.postValue(new BondManager().createBond(device));
        }
    }
}
