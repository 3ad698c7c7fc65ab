/*
 * Hosts the bottom-navigation tabs and, when data loads and on each resume, reconnects the device
 * and asks for Bluetooth and notification permission. initBinding wires the NavController to the
 * tab bar, then replaces its item listener with onTabItemSelected, which navigates and posts the
 * chosen tab id to a shared event that onNewIntent also feeds. loadData and onResume reconnect
 * through DataSyncHelper whenever AccountManager reports no connection, and they prompt for
 * Bluetooth only when a device address is stored. The permission methods share
 * pendingPermissionCallback, storagePermissionDenied and a single rationaleDialog field, so only
 * one of the two dialogs shows at a time.
 */
package com.dravelio.ring;

import permission.PermissionCallback;
import permission.PermissionUtils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.common.ble.broadcast.LocaleChangeReceiver;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.databinding.ActivityMainBinding;
import com.dravelio.ring.miunda.R;
import com.tencent.bugly.crashreport.CrashReport;

import dao.WorkOutRecordDao;

import util.SettingsNavigator;

import ble.BluetoothEnableRequester;

import ble.AccountManager;
import ble.BleManager;

import device.AddressProvider;

import ble.command.DataSyncHelper;
import ble.command.RingWorkoutManager;

import logging.AppLogger;

import dialog.CommonDialogBuilder;

import java.util.Date;

/**
 * Description: 主界面
 */
public class MainActivity extends BaseVbActivity<ActivityMainBinding> {

    /**
     * Menu ids of the tabs, in bar order. The array is assigned in the static block at the end of
     * the class and indexed by child position in initBinding, so it needs at least as many entries
     * as the bar has item views.
     */
    private static final int[] tabMenuIds;

    /**
     * Set once showDeniedForStorage has run. After that, onShowRationaleForStorage goes to the
     * rationale dialog instead of retrying at once.
     */
    protected boolean storagePermissionDenied = false;
    /**
     * Saved by onShowRationaleForStorage so that showDeniedForStorage, which receives no callback,
     * can reuse it.
     */
    private PermissionCallback pendingPermissionCallback;
    /**
     * Stays true until checkBluetoothEnabled has issued one enable request, which limits that
     * method to a single prompt per activity instance.
     */
    private boolean bluetoothPromptPending = true;
    private MaterialDialog rationaleDialog;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * When these extras are delivered through onNewIntent, they are forwarded to the shared tab
     * event with the current tab id added.
     */
    public static Intent wrapDataIntent(Context context, Date date, int bandDataType, boolean fromHistory) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("extra_date", date);
        intent.putExtra("extra_band_data_type", bandDataType);
        intent.putExtra("extra_data_from_history", fromHistory);
        return intent;
    }

    /**
     * Closes the activity directly instead of popping the navigation back stack, so Back on any
     * tab leaves the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private NavController navController;
    /**
     * The tab shown: the start destination until another is selected.
     */
    private int currentTabId = R.id.navigation_today;

    @Override
    protected void initBinding() {
        this.getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.main_bg_ff));
        initComponents();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        // A null tint list shows each tab icon in its drawable's own colors.
        binding.navView.setItemIconTintList(null);
        NavigationUI.setupWithNavController(binding.navView, navController);

        // Replaces the listener that setupWithNavController installed, so tab taps go only through
        // onTabItemSelected, which navigates by itself.
        binding.navView.setOnItemSelectedListener(this::onTabItemSelected);
        // Child 0 of the bar holds the item views; the loop pairs the i-th item view with
        // tabMenuIds[i].
        ViewGroup navViewGroup = (ViewGroup) binding.navView.getChildAt(0);
        for (int i = 0; i < navViewGroup.getChildCount(); i++) {
            navViewGroup.getChildAt(i).findViewById(tabMenuIds[i]).setOnLongClickListener(v -> onTabLongClick(v));
        }
        requestNotificationPermissionIfNeeded();
        initCrashReport();
    }

    @Override
    protected void loadData() {

        // Both Bluetooth checks run here. ensureBluetoothEnabled asks through
        // BluetoothEnableRequester every time, while checkBluetoothEnabled, called again after the
        // connection step, prompts at most once.
        ensureBluetoothEnabled();

        if (!AccountManager.getInstance().isConnected()) {
            DataSyncHelper.connect();
        } else {
            // When already connected, a latest workout record with a nonzero training state
            // triggers command 14. getTrainingState must not return null on a record that exists.
            WorkOutRecordsEntity workOutRecordsEntity = new WorkOutRecordDao().queryLatest();
            if (workOutRecordsEntity != null && workOutRecordsEntity.getTrainingState().intValue() != 0) {
                RingWorkoutManager.getInstance().sendCommand(14);
            }
        }

        checkBluetoothEnabled();

        // Paired with the unregister call in onDestroy.
        LocaleChangeReceiver.register(this);
    }

    private void initComponents() {
        new AppInitializer().init(this);
    }

    @Override
    protected void onDestroy() {
        LocaleChangeReceiver.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Navigates to the tab already shown, not one named by the intent, then adds that tab
            // id to the received extras before posting them.
            navController.navigate(currentTabId);
            bundle.putInt("extra_tab_item_id", currentTabId);
            RingApplication.sharedViewModel.tabChangeEvent.setValue(bundle);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but the pending flag lets only the first missing-Bluetooth case
        // launch a prompt.
        checkBluetoothEnabled();

        if (!AccountManager.getInstance().isConnected()) {
            DataSyncHelper.connect();
        }
    }

    private void checkBluetoothEnabled() {
        if (!bluetoothPromptPending) {
            return;
        }
        // With no stored address no prompt is shown, and the flag stays set for a later call.
        if (!AddressProvider.hasAddress()) {
            return;
        }

        if (!BleManager.getInstance().isBluetoothEnable()) {
            requestBluetoothEnable();
            // Cleared even when requestBluetoothEnable returned early for lack of permission, so
            // no further prompt comes from this method.
            bluetoothPromptPending = false;
        }
    }

    public void ensureBluetoothEnabled() {
        if (!AddressProvider.hasAddress()) {
            return;
        }

        if (!BleManager.getInstance().isBluetoothEnable()) {
            BluetoothEnableRequester.request(this);
        }
    }

    public void requestBluetoothEnable() {
        // From API 31 the enable request needs BLUETOOTH_CONNECT; without that permission the
        // method returns with no prompt.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            // Uses startActivity rather than startActivityForResult, so the user's answer is not
            // reported back. Any exception from the launch is printed and dropped.
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onTabItemSelected(MenuItem item) {

        AppLogger.log("item Id " + item.getItemId());

        // Reselecting the shown tab returns false and skips both navigation and the event.
        if (currentTabId == item.getItemId()) {
            return false;
        }

        navController.navigate(item.getItemId());

        Bundle bundle = new Bundle();
        // The bundle carries the selected tab, as in onNewIntent.
        bundle.putInt("extra_tab_item_id", item.getItemId());
        RingApplication.sharedViewModel.tabChangeEvent.setValue(bundle);

        // Stored last; the next tap on this tab is then ignored as a reselection.
        currentTabId = item.getItemId();

        return true;
    }

    /**
     * Consumes every long click on a tab, so nothing else reacts to it.
     */
    private static boolean onTabLongClick(View view) {
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void onNotificationPermissionGranted() {
    }

    protected void showRationaleDialog(@StringRes int messageId, PermissionCallback callback) {
        // Shares rationaleDialog with showPermissionSettingsDialog, so a request made while either
        // dialog is visible is dropped.
        if (isDialogShowing()) {
            return;
        }
        // The dialog is not cancelable: the user must pick Allow, which dismisses it and retries
        // the request, or Deny, which finishes the activity.
        rationaleDialog = new CommonDialogBuilder(this)
                .content(messageId)
                .positiveText(R.string.allow)
                .negativeText(R.string.deny)
                .onPositive((dialog, which) -> onRationaleAllowed(callback, dialog, which))
                .onNegative(this::onRationaleDenied)
                .cancelable(false)
                .build();
        rationaleDialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void onShowRationaleForStorage(PermissionCallback callback) {
        AppLogger.log("showRationaleForStorage");
        // A null callback restarts the request flow from the top instead of being saved.
        if (callback == null) {
            requestNotificationPermissionIfNeeded();
            return;
        }
        pendingPermissionCallback = callback;
        // Before any denial the request is retried straight away. After a denial the rationale
        // dialog appears, but only while notification permission is still missing.
        if (storagePermissionDenied) {
            requestNotificationPermission(callback);
        } else {
            callback.retryRequest();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void showDeniedForStorage() {
        AppLogger.log("showDeniedForStorage");
        PermissionCallback callback = pendingPermissionCallback;
        if (callback == null) {
            requestNotificationPermissionIfNeeded();
            return;
        }
        requestNotificationPermission(callback);
        // Set after the dialog request, so both this call and later rationale calls take the
        // dialog path.
        storagePermissionDenied = true;
    }

    protected void showPermissionSettingsDialog(@StringRes int messageId) {
        if (isDialogShowing()) {
            return;
        }
        // There is only one button, so the non-cancelable dialog stays until the user opens app
        // settings.
        rationaleDialog = new CommonDialogBuilder(this)
                .content(messageId)
                .positiveText(R.string.allow)
                .onPositive(this::onOpenSettingsClicked)
                .cancelable(false)
                .build();
        rationaleDialog.show();
    }

    private void requestNotificationPermission(PermissionCallback callback) {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showRationaleDialog(R.string.permission_notification_rationale, callback);
        }
    }

    public void requestNotificationPermissionIfNeeded() {
        // Below API 33 nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionHelper.requestWithCheck(this);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    void checkNotificationPermission() {
        if (!PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            showPermissionSettingsDialog(R.string.permission_notification_rationale);
        }
    }

    private boolean isDialogShowing() {
        return rationaleDialog != null && rationaleDialog.isShowing();
    }

    private void onRationaleDenied(MaterialDialog dialog, DialogAction which) {
        finish();
    }

    private static void onRationaleAllowed(PermissionCallback permissionCallback, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        permissionCallback.retryRequest();
    }

    private void onOpenSettingsClicked(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        SettingsNavigator.openAppSettings(this);
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    static {
        // Static initializers run in textual order, but only instance code reads tabMenuIds, so
        // assigning it here at the end is enough.
        tabMenuIds = new int[]{R.id.navigation_today, R.id.navigation_activity, R.id.navigation_sleep, R.id.navigation_user};
    }

}
