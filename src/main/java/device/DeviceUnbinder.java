package device;

import android.content.Context;

import com.dravelio.ring.RingApplication;

import java.util.Collections;

import ble.BleManager;
import ble.DeviceStore;
import ble.command.BondManager;
import ble.command.DataSyncHelper;
import callback.SupportMessageCallback;

/**
 * Forgets the bound ring: its record, its Bluetooth bond, its link and its message types.
 */
public class DeviceUnbinder {

    public static void unbind(Context context) {
        String address = AddressProvider.getAddress();
        DeviceStore.getInstance().clear();
        if (address != null) {
            new BondManager().removeBond(BleManager.getInstance().getBleDevice(address).getBluetoothDevice());
            DataSyncHelper.disconnect();
        }
        // No ring, no message types: the indicator-light row goes.
        new SupportMessageCallback().onSupportMessageList(Collections.emptyList());
        RingApplication.sharedViewModel.connectedEvent.setValue(false);
    }
}
