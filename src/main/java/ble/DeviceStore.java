/*
 * Stores the bound ring's name and address as two preferences and rebuilds a BoundDevice from
 * them; the address alone decides whether a ring counts as bound.
 */
package ble;

import android.text.TextUtils;

import prefs.PreferenceStore;

/**
 * Keeps the bound ring's name and address.
 */
public class DeviceStore {
    private static final String KEY_NAME = "bound_device_name";
    private static final String KEY_ADDRESS = "bound_device_address";
    private static final DeviceStore instance = new DeviceStore();

    public static DeviceStore getInstance() {
        return instance;
    }

    /**
     * Null when no ring is bound.
     */
    public BoundDevice getBoundDevice() {
        String address = PreferenceStore.getInstance().getString(KEY_ADDRESS, null);
        // A stored empty address counts as unbound, just like a missing one.
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // The name falls back to an empty string when only the address was stored.
        return new BoundDevice(PreferenceStore.getInstance().getString(KEY_NAME, ""), address);
    }

    public void save(String name, String address) {
        PreferenceStore.getInstance().putString(KEY_NAME, name);
        PreferenceStore.getInstance().putString(KEY_ADDRESS, address);
    }

    public void clear() {
        PreferenceStore.getInstance().remove(KEY_NAME);
        PreferenceStore.getInstance().remove(KEY_ADDRESS);
    }
}
