/*
 * Declares the single no-argument command that PermissionHelper.execute receives.
 */
package ble.command;

/**
 * 向设备发命令
 */

public interface BleTask {

    void call();

}
