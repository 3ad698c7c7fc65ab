package device;

import android.content.Context;

import com.dravelio.ring.RingApplication;

import ble.BleManager;
import ble.DeviceStore;
import ble.command.BondManager;
import ble.command.DataSyncHelper;

/**
 * Forgets the bound ring: its record, its Bluetooth bond and its link.
 */
public class DeviceUnbinder {

    public static void unbind(Context context) {
        String address = AddressProvider.getAddress();
        DeviceStore.getInstance().clear();
        if (address != null) {
            new BondManager().removeBond(BleManager.getInstance().getBleDevice(address).getBluetoothDevice());
            DataSyncHelper.disconnect();
        }
        RingApplication.sharedViewModel.connectedEvent.setValue(false);
    }
}
