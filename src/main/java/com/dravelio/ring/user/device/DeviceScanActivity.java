/*
 * Runs a 10-second ring scan on load and on each scan-button tap. Devices are collected without
 * duplicates into a list and a parallel adapter of name-and-address rows, so one list position
 * indexes both. On Android 12 and later the scan first needs the Bluetooth scan and connect
 * permissions, and a grant restarts it. Tapping a row cancels the scan, saves the device's name
 * and address, signals connection through the shared view model, starts the connection and closes
 * the screen. The scan is also cancelled when the activity is destroyed.
 */
package com.dravelio.ring.user.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.crrepa.ble.conn.CRPBleDevice;
import com.crrepa.ble.scan.CRPScanCallback;
import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityDeviceScanBinding;
import com.dravelio.ring.miunda.R;

import java.util.ArrayList;
import java.util.List;

import ble.BleManager;
import ble.DeviceStore;
import ble.command.DataSyncHelper;
import ble.BluetoothEnableRequester;
import permission.PermissionUtils;

/**
 * Searches for rings, lists them, and binds and connects the one tapped.
 */
public class DeviceScanActivity extends BaseVbActivity<ActivityDeviceScanBinding> {
    /**
     * Request code that onRequestPermissionsResult checks before restarting the scan.
     */
    private static final int REQUEST_BLUETOOTH = 1;
    private static final long SCAN_MILLIS = 10000;
    private static final String[] BLUETOOTH_PERMISSIONS = new String[]{Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Kept in step with the adapter, in the same order and with the same length, so a clicked
     * position picks the matching device.
     */
    private final List<CRPBleDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, DeviceScanActivity.class);
    }

    @Override
    protected void initBinding() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.lvDevices.setAdapter(adapter);
        binding.lvDevices.setOnItemClickListener((parent, view, position, id) -> bind(devices.get(position)));
        binding.btnScan.setOnClickListener(v -> startScan());
    }

    @Override
    protected void loadData() {
        startScan();
    }

    private void startScan() {
        // From Android 12 on, searching and connecting need the Bluetooth permissions.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT && !PermissionUtils.hasSelfPermissions(this, BLUETOOTH_PERMISSIONS)) {
            binding.tvScanState.setText(R.string.scan_permission);
            ActivityCompat.requestPermissions(this, BLUETOOTH_PERMISSIONS, REQUEST_BLUETOOTH);
            return;
        }
        // Both lists are cleared together so positions stay aligned for the new scan.
        devices.clear();
        adapter.clear();
        boolean scanning = BleManager.getInstance().getBleClient().scanDevice(new CRPScanCallback() {
            @Override
            public void onScanning(CRPBleDevice device) {
                // Relies on CRPBleDevice equality, so repeated reports of the same device add no
                // second row.
                if (!devices.contains(device)) {
                    devices.add(device);
                    adapter.add(device.getName() + "\n" + device.getAddress());
                }
            }

            @Override
            public void onScanComplete() {
                binding.tvScanState.setText(devices.isEmpty() ? R.string.scan_none : R.string.scan_pick);
                binding.btnScan.setEnabled(true);
            }
        }, SCAN_MILLIS);
        // The return value is read as whether the scan started. If it did, the button stays
        // disabled until onScanComplete enables it. If it did not, the text says Bluetooth is off,
        // the user is asked to enable it, and the button stays enabled for a retry.
        binding.btnScan.setEnabled(!scanning);
        binding.tvScanState.setText(scanning ? R.string.scan_searching : R.string.scan_bluetooth_off);
        if (!scanning) {
            BluetoothEnableRequester.request(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the permissions actually held rather than grantResults. A denial leaves the
        // permission message on screen and starts no scan.
        if (requestCode == REQUEST_BLUETOOTH && PermissionUtils.hasSelfPermissions(this, BLUETOOTH_PERMISSIONS)) {
            startScan();
        }
    }

    private void bind(CRPBleDevice device) {
        BleManager.getInstance().getBleClient().cancelScan();
        DeviceStore.getInstance().save(device.getName(), device.getAddress());
        RingApplication.sharedViewModel.connectedEvent.setValue(true);
        DataSyncHelper.connect();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving without picking a device would otherwise let a running scan continue past the
        // screen's lifetime.
        BleManager.getInstance().getBleClient().cancelScan();
        super.onDestroy();
    }
}
