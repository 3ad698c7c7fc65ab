/*
 * Bonds and unbonds a given BluetoothDevice and logs each step; unbonding calls the hidden
 * removeBond method through reflection.
 */
package ble.command;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

import logging.AppLogger;

/**
 * 专门处理与操作设备的绑定／去绑
 */

public class BondManager {

    @SuppressLint("MissingPermission")
    public boolean createBond(@NonNull BluetoothDevice device) {
        AppLogger.info("device.createBond()");
        return device.createBond();
    }

    @SuppressLint("MissingPermission")
    public boolean removeBond(@NonNull BluetoothDevice device) {
        AppLogger.info("Removing bond information...");

        try {
            // An already unbonded device counts as success without reflection. Any exception,
            // including a missing hidden method, is logged and returns false.
            if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                AppLogger.info("Device is not bonded");
                return true;
            }
            Method method = device.getClass().getMethod("removeBond");
            AppLogger.info("device.removeBond() (hidden)");
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("An exception occurred while removing bond", e);
            return false;
        }
    }
}
