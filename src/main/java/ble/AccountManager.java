/*
 * Answers true only when an address is stored and the SDK device at that address reports
 * connected; an empty or null address gives false without querying the SDK.
 */
package ble;

import android.text.TextUtils;

import device.AddressProvider;

/**
 * Answers whether the bound ring is connected right now.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        String address = AddressProvider.getAddress();
        return !TextUtils.isEmpty(address) && BleManager.getInstance().getBleDevice(address).isConnected();
    }
}
