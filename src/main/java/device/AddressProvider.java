package device;

import ble.AccountManager;
import ble.BoundDevice;
import ble.DeviceStore;

/**
 * The bound ring's address.
 */
public class AddressProvider {

    /**
     * Null when no ring is bound.
     */
    public static String getAddress() {
        BoundDevice device = DeviceStore.getInstance().getBoundDevice();
        return device == null ? null : device.getAddress();
    }

    /**
     * The bound ring's address while it is connected, otherwise null.
     */
    public static String getConnectedAddress() {
        return AccountManager.getInstance().isConnected() ? getAddress() : null;
    }

    public static boolean hasAddress() {
        return getAddress() != null;
    }

    /**
     * Firmware checks and upgrades need a bound ring.
     */
    public static boolean isFirmwareEnabled() {
        return hasAddress();
    }
}
