package ble;

import com.crrepa.ble.CRPBleClient;
import com.crrepa.ble.conn.CRPBleDevice;

/**
 * The phone's side of the ring SDK: one client for scanning and for the ring at an address.
 */
public class BleManager {
    private static final BleManager instance = new BleManager();
    private final CRPBleClient bleClient = new CRPBleClient();

    public static BleManager getInstance() {
        return instance;
    }

    public CRPBleClient getBleClient() {
        return bleClient;
    }

    public CRPBleDevice getBleDevice(String address) {
        return bleClient.getBleDevice(address);
    }

    public boolean isBluetoothEnable() {
        return bleClient.isBluetoothEnable();
    }
}
