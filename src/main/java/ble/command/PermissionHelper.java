package ble.command;

import android.Manifest;
import android.os.Build;

import com.dravelio.ring.RingApplication;

import permission.PermissionUtils;

/**
 * Guards every command to the ring.
 */
public class PermissionHelper {

    /**
     * Runs the task only while a link to the ring is set and, from Android 12 on, the app may use
     * Bluetooth connections. Returns whether it ran.
     */
    public static boolean execute(BleTask task) {
        if (DataSyncHelper.connection == null) {
            return false;
        }
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT
                && !PermissionUtils.hasPermission(RingApplication.getContext(), Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        task.call();
        return true;
    }
}
