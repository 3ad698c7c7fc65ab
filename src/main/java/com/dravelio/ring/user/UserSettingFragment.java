/*
 * Builds the user settings screen: a RecyclerView whose adapter holds a device header (bound or
 * unbound) in the first header slot, an optional smart-touch header after it, and rows from
 * UserSettingViewModel. loadData wires the adapter and headers, then registerEvent subscribes to
 * shared application LiveData, and each handler redraws part of the screen. Firmware results pass
 * through applyFirmwareModel into a row badge or a blocking upgrade dialog, and the stored
 * firmwareModel is what the firmware screens receive. headerCount and the two header bindings are
 * state the header methods share.
 */
package com.dravelio.ring.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.crrepa.ble.conn.bean.CRPFirmwareVersionInfo;
import com.crrepa.ble.conn.type.CRPFirmwareCheckType;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.dravelio.frame.base.BaseDbFragment;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.FragmentMeBinding;
import com.dravelio.ring.databinding.HeaderDeviceBindBinding;
import com.dravelio.ring.databinding.HeaderDeviceUnbindBinding;
import com.dravelio.ring.databinding.HeaderSmartTouchBinding;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.about.AboutActivity;
import com.dravelio.ring.user.customer.CustomerWebActivity;
import com.dravelio.ring.user.device.DeviceScanActivity;
import com.dravelio.ring.user.firmware.FirmwareActivity;
import com.dravelio.ring.user.firmware.FirmwareInfoConverter;
import com.dravelio.ring.user.firmware.FirmwareModel;
import com.dravelio.ring.user.firmware.FirmwareUpgradeActivity;
import com.dravelio.ring.user.goalsetting.GoalSettingActivity;
import com.dravelio.ring.user.indicatorlight.IndicatorLightActivity;
import com.dravelio.ring.user.othersetting.OtherSettingActivity;
import com.dravelio.ring.user.profile.ProfileActivity;
import com.dravelio.ring.user.touch.GuideActivity;
import com.dravelio.ring.user.touch.SmartTouchModel;
import com.dravelio.ring.user.touch.SmartTouchSelectDialog;
import com.dravelio.ring.user.touch.SmartTouchTipsDialog;
import com.dravelio.ring.user.wechatsport.WeChatSportActivity;

import analytics.EventTracker;

import device.AddressProvider;
import band.BatteryProvider;
import device.DeviceConnection;
import band.SmartTouchStore;

import ble.AccountManager;
import ble.BleManager;
import ble.BoundDevice;
import ble.DeviceStore;

import ble.command.BleCommandManager;

import device.DeviceUnbinder;

import dialog.CommonDialogBuilder;

import java.util.List;

import json.JsonUtil;

import logging.AppLogger;

import prefs.PreferenceStore;

import util.ClickThrottle;
import util.DensityUtil;
import util.NetworkUtil;
import tips.TipDialog;

/**
 * 用户设置页
 */
public class UserSettingFragment extends BaseDbFragment<FragmentMeBinding>
        implements OnItemClickListener {

    /**
     * Holds the header views as well as the rows, so data indexes and adapter positions differ by
     * getHeaderLayoutCount().
     */
    private final UserSettingAdapter settingAdapter = new UserSettingAdapter();
    /**
     * Shared by all row clicks; onItemClick drops a tap the throttle reports as too fast.
     */
    private final ClickThrottle clickFilter = new ClickThrottle();
    private UserSettingViewModel viewModel;

    /**
     * Created on the first showBindHeader and reused afterwards; null until then, which
     * refreshBatteryLevel and updateConnectState check before touching it.
     */
    private HeaderDeviceBindBinding deviceBindBinding;
    /**
     * Non-null only while the smart-touch header exists; removeSmartTouchHeader sets it back to
     * null.
     */
    private HeaderSmartTouchBinding smartTouchBinding;

    /**
     * Last converted firmware result, passed to FirmwareActivity and FirmwareUpgradeActivity; null
     * after any reset or unbind.
     */
    private FirmwareModel firmwareModel;
    /**
     * Current smart-touch selection; the picker dialog opens only while it is non-null.
     */
    private SmartTouchModel smartTouchModel;
    /**
     * Holds only the firmware update dialog; the field lets showFirmwareUpdateDialog skip a second
     * one and lets dismissFirmwareDialog close it.
     */
    private MaterialDialog dialog;
    /**
     * Pixels per battery percent; 0 means not yet computed, see refreshBatteryLevel.
     */
    private float batteryBarScale = 0;
    /**
     * Raised by refreshDeviceState and renderSmartTouch and lowered by removeSmartTouchHeader;
     * onSmartTouchReceived builds the header only while it is at most 1.
     */
    private int headerCount = 0;

    /**
     * Any connect-state value just re-reads the state from the managers; the Integer itself is not
     * used.
     */
    private void onConnectStateChanged(Integer state) {
        refreshConnectState();
    }

    /**
     * True shows the bound header and its details. False drops firmware state, swaps in the
     * unbound header and reloads the rows. The customer-service badge is reloaded either way.
     */
    private void onConnectionStateChanged(Boolean connected) {
        if (connected) {
            showBoundDevice();
        } else {
            clearFirmwareState();
            showUnboundHeader();
            viewModel.loadUserItems();
        }
        viewModel.loadCustomerServiceState();
    }

    /**
     * Only an event carrying false refreshes the connection text and battery; true is ignored.
     */
    private void onSyncStateChanged(Boolean synced) {
        if (!synced) {
            refreshConnectState();
        }
    }

    /**
     * Results are ignored unless the account is connected when they arrive, so no badge or dialog
     * appears for a device that is gone.
     */
    private void onFirmwareInfoReceived(CRPFirmwareVersionInfo firmwareVersionInfo) {
        if (firmwareVersionInfo != null && AccountManager.getInstance().isConnected()) {
            applyFirmwareModel(FirmwareInfoConverter.convert(firmwareVersionInfo));
        }
    }

    /**
     * Any firmware-clear event, whatever its value, drops the model, the badge and the dialog.
     */
    private void onFirmwareStateCleared(Boolean cleared) {
        clearFirmwareState();
    }

    /**
     * Refreshes only when the selected tab is navigation_user: it queries device state, runs the
     * firmware check and reloads the customer-service badge.
     */
    private void onNavigationTabSelected(Bundle bundle) {
        if (bundle.getInt("extra_tab_item_id") == R.id.navigation_user) {
            BleCommandManager.getInstance().queryDeviceState();
            checkFirmwareUpdate();
            viewModel.loadCustomerServiceState();
        }
    }

    /**
     * A stored is_smart_touch_off flag of true makes every event a no-op, so the header is neither
     * built nor updated.
     */
    private void onSmartTouchReceived(SmartTouchModel smartTouchModel) {
        AppLogger.log("hj getSmartTouch");
        boolean isRemovePair = PreferenceStore.getInstance().getBoolean("is_smart_touch_off", false);
        AppLogger.log("hj isRemovePair = " + isRemovePair);

        if (isRemovePair) {
            AppLogger.log("hj !BandSmartTouchProvider.hasSmartTouch()");
            return;
        }
        this.smartTouchModel = smartTouchModel;

        // headerCount is 1 after refreshDeviceState alone, so the first event builds the header.
        // After renderSmartTouch it is 2, and later events only update the texts.
        if (headerCount <= 1) {
            renderSmartTouch();
        }
        updateSmartTouchView(smartTouchModel);
    }

    private void onRemoveDeviceClick(View view) {
        showRemoveDeviceDialog();
        EventTracker.getInstance().logEvent("Click_Remove_Device");
    }

    private void onAddDeviceClick(View view) {
        startActivity(DeviceScanActivity.getCallingIntent(requireActivity()));
        EventTracker.getInstance().logEvent("Click_Add_Device");
    }

    private void onFirmwareUpgradeConfirmed(MaterialDialog dialog, DialogAction which) {
        onFirmwareUpgradeClick();
    }

    private void onSmartTouchSwitched(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Returns true when touch is blocked (battery at or below 5, or not connected). The
            // blocking tip is shown and the switch goes back off.
            if (checkTouchAvailable()) {
                // setChecked fires this listener again with false, so the else branch hides the
                // type row and sends the off state to the device.
                buttonView.setChecked(false);
                return;
            }
            showFirstTimeGuide();
            if (!DeviceConnection.isPaired(AddressProvider.getAddress())) {
                viewModel.pairDevice(AddressProvider.getAddress());
            }
            BleCommandManager.getInstance().sendRemoteControlStateAsync(isChecked);
            smartTouchBinding.llHomeUserTouchType.setVisibility(View.VISIBLE);
            viewModel.syncScreenMetrics(requireContext());
        } else {
            smartTouchBinding.llHomeUserTouchType.setVisibility(View.GONE);
            BleCommandManager.getInstance().sendRemoteControlStateAsync(isChecked);
        }
    }

    /**
     * Unbinds, drops the firmware state and badge, and reloads the rows; the header itself is not
     * swapped here.
     */
    private void onRemoveDeviceConfirmed(MaterialDialog dialog, DialogAction which) {
        DeviceUnbinder.unbind(requireContext());
        resetFirmwareState();
        viewModel.loadUserItems();
    }

    /**
     * Unlike clearFirmwareState, this leaves an open update dialog showing.
     */
    private void resetFirmwareState() {
        firmwareModel = null;
        updateFirmwareBadge(false);
    }

    /**
     * Bar width is batteryBarScale times the percent. Example: 20dp at 3x density is 60px, so the
     * scale is 0.6 and 50% gives 30px; charging draws the full 100% (60px) with the percent text
     * hidden.
     */
    private void updateBatteryView(int batteryLevel) {
        // A negative level means the device is charging
        boolean isCharging = false;
        int level = batteryLevel;
        if (batteryLevel < 0) {
            isCharging = true;
            // level is unused while charging, because that branch sizes the bar at 100.
            level = 1;
        } else if (100 < batteryLevel) {
            level = 100;
        }
        if (AccountManager.getInstance().isConnected()) {
            deviceBindBinding.rlUserBandBattery.setBackgroundResource(R.drawable.ic_battery_0);
            if (isCharging) {
                deviceBindBinding.ivUserDeviceBattery.setBackgroundResource(R.drawable.ic_battery_charging);
                deviceBindBinding.tvUserDeviceBattery.setVisibility(View.GONE);
                ViewGroup.LayoutParams params = deviceBindBinding.ivUserDeviceBattery.getLayoutParams();
                params.width = (int) (batteryBarScale * 100);
                deviceBindBinding.ivUserDeviceBattery.setLayoutParams(params);
            } else {
                deviceBindBinding.ivUserDeviceBattery.setBackgroundResource(R.drawable.ic_battery_1);
                deviceBindBinding.tvUserDeviceBattery.setText(level + getString(R.string.percent_unit));
                deviceBindBinding.tvUserDeviceBattery.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = deviceBindBinding.ivUserDeviceBattery.getLayoutParams();
                layoutParams.width = (int) (batteryBarScale * level);
                deviceBindBinding.ivUserDeviceBattery.setLayoutParams(layoutParams);
            }
        } else {
            // Disconnected: the disabled drawables are shown and the text hidden, but the bar
            // width keeps its last value.
            deviceBindBinding.rlUserBandBattery.setBackgroundResource(R.drawable.ic_battery_d_0);
            deviceBindBinding.ivUserDeviceBattery.setBackgroundResource(R.drawable.ic_battery_d_1);
            deviceBindBinding.tvUserDeviceBattery.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the bound header, reloads the rows, refreshes the connection text and battery, then
     * asks the view model for the smart-touch setting.
     */
    private void showBoundDevice() {
        BoundDevice device = DeviceStore.getInstance().getBoundDevice();
        // refreshDeviceState calls this whenever an address exists, so a missing stored device is
        // handled as unbound and the unbinder is run.
        if (device == null) {
            showUnboundHeader();
            DeviceUnbinder.unbind(requireContext());
            return;
        }
        showBindHeader();
        deviceBindBinding.tvUserDeviceName.setText(device.getName());
        deviceBindBinding.tvUserDeviceAddress.setText(device.getAddress());
        device.loadScreenshot(deviceBindBinding.ivUserDeviceScreenshot, device.getScreenshot());
        viewModel.loadUserItems();
        refreshConnectState();
        viewModel.querySmartTouch();
    }


    /**
     * Skipped until the bound header exists. The scale is computed once, on the first call that
     * has a binding, as 20dp in pixels divided by 100, and kept for later calls.
     */
    private void refreshBatteryLevel(int batteryLevel) {
        if (this.deviceBindBinding == null) {
            return;
        }
        if (batteryBarScale <= 0) {
            batteryBarScale = DensityUtil.dpToPx(requireActivity(), 20) / 100f;
            updateBatteryView(batteryLevel);
        } else {
            updateBatteryView(batteryLevel);
        }
    }


    /**
     * Sets the badge on the first CUSTOMER_SERVICE row and redraws only that row; if no such row
     * is loaded, nothing changes.
     */
    private void updateCustomerServiceBadge(boolean visible) {
        List<UserItemModel> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            UserItemModel itemModel = data.get(i);
            if (itemModel.getType() == UserItemModel.SettingType.CUSTOMER_SERVICE) {
                itemModel.setBadgeVisible(visible);
                // Adapter positions count the header layout before the rows; e.g. data index 3
                // with headers present is adapter position 4.
                settingAdapter.notifyItemChanged(i + settingAdapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    /**
     * Works like the customer-service badge, but for the FIRMWARE row.
     */
    private void updateFirmwareBadge(boolean visible) {
        List<UserItemModel> data = settingAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            UserItemModel itemModel = data.get(i);
            if (itemModel.getType() == UserItemModel.SettingType.FIRMWARE) {
                itemModel.setBadgeVisible(visible);
                settingAdapter.notifyItemChanged(i + settingAdapter.getHeaderLayoutCount());
                break;
            }
        }
    }

    /**
     * Returns early while one is showing, so repeated results don't stack dialogs. Back and
     * outside touches don't cancel it, and its positive button goes through
     * onFirmwareUpgradeClick.
     */
    private void showFirmwareUpdateDialog(String version, String info) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new MaterialDialog.Builder(requireActivity())
                .title(version)
                .content(info)
                .positiveText(R.string.firmware_upgrade_title)
                .onPositive((dialog, which) -> onFirmwareUpgradeConfirmed(dialog, which))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    private void showRemoveDeviceDialog() {
        CommonDialogBuilder removeDeviceBuilder = new CommonDialogBuilder(requireContext());
        removeDeviceBuilder.title(R.string.device_bound_remove_watch_hint)
                .positiveText(R.string.tip_remove_device)
                .onPositive((dialog, which) -> onRemoveDeviceConfirmed(dialog, which))
                .negativeText(R.string.dialog_cancel)
                .show();
    }


    /**
     * Checks run in order: connected, battery, network. The first failure shows its tip and stops;
     * e.g. disconnected with low battery shows only the send-fail tip.
     */
    private void onFirmwareUpgradeClick() {
        if (!AccountManager.getInstance().isConnected()) {
            showSendFailToast();
            return;
        }

        if (BatteryProvider.isLowBattery()) {
            showLowBatteryToast();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(requireActivity())) {
            showNetworkErrorToast();
            return;
        }

        startFirmwareUpgrade();
    }


    private void openGuideActivity() {
        startActivity(new Intent(requireActivity(), GuideActivity.class));
    }

    private void registerEvent() {
        // Registered with each view, so every observer is bound to getViewLifecycleOwner() and
        // stops with the view.
        viewModel.getCustomerServiceState().observe(getViewLifecycleOwner(), visible -> {
            updateCustomerServiceBadge(visible);
        });
        // Opens the picker only when a current selection exists. Items whose touch type matches
        // the current one are marked checked, and for READER the current read-book mode is copied
        // so the dialog starts on it.
        viewModel.getSmartTouchItems().observe(getViewLifecycleOwner(), touchModels -> {
            if (smartTouchModel == null) {
                return;
            }
            SmartTouchSelectDialog dialog = new SmartTouchSelectDialog(requireContext());
            dialog.setOnDoneClickListener(new SmartTouchSelectDialog.OnDoneClickListener() {
                @Override
                public void onDoneClick(SmartTouchModel touchModel) {
                    // On Done the choice is stored as JSON and shown; for READER the read-book
                    // mode is sent before the remote-control type.
                    SmartTouchStore.saveSmartTouchJson(JsonUtil.toJson(touchModel));
                    updateSmartTouchView(touchModel);
                    if (touchModel.getTouchType() == CRPRemoteControlType.READER) {
                        BleCommandManager.getInstance().sendReadBookModeAsync(touchModel.getReadBookMode());
                    }
                    BleCommandManager.getInstance().sendRemoteControlTypeAsync(touchModel.getTouchType());
                }
            });
            dialog.show();
            for (SmartTouchModel touchModel : touchModels) {
                if (touchModel.getTouchType() == smartTouchModel.getTouchType()) {
                    touchModel.setChecked(true);
                    if (smartTouchModel.getTouchType() == CRPRemoteControlType.READER) {
                        touchModel.setReadBookMode(smartTouchModel.getReadBookMode());
                    }
                }

            }

            dialog.setSmartTouchList(touchModels);
        });
        RingApplication.sharedViewModel.connectStateEvent.observe(getViewLifecycleOwner(), this::onConnectStateChanged);
        RingApplication.sharedViewModel.connectedEvent.observe(getViewLifecycleOwner(), this::onConnectionStateChanged);
        RingApplication.sharedViewModel.batteryEvent.observe(getViewLifecycleOwner(), (batteryLevel) -> {
            refreshBatteryLevel(batteryLevel);
        });
        RingApplication.sharedViewModel.syncStateEvent.observe(getViewLifecycleOwner(), this::onSyncStateChanged);
        RingApplication.sharedViewModel.firmwareVersionInfo.observe(getViewLifecycleOwner(), this::onFirmwareInfoReceived);
        RingApplication.sharedViewModel.firmwareClearEvent.observe(getViewLifecycleOwner(), this::onFirmwareStateCleared);
        RingApplication.sharedViewModel.tabChangeEvent.observe(getViewLifecycleOwner(), this::onNavigationTabSelected);
        RingApplication.sharedViewModel.smartTouchEvent.observe(getViewLifecycleOwner(), this::onSmartTouchReceived);
        RingApplication.sharedViewModel.notificationUpdateEvent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onChanged(Boolean aBoolean) {
                // Any notification update event reloads the rows; the Boolean value is ignored.
                AppLogger.log("hj update notificationList");
                viewModel.loadUserItems();
            }
        });
    }


    // 10: Bluetooth off, 2: connected, 1: not connected
    private int getConnectState() {
        // Bluetooth off is checked first, so it yields 10 even when the account still reports a
        // connection.
        if (BleManager.getInstance().isBluetoothEnable() == false) {
            return 10;
        } else if (AccountManager.getInstance().isConnected()) {
            return 2;
        } else {
            return 1;
        }
    }

    private void dismissFirmwareDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Restores a checked switch and shows the type row; renderSmartTouch calls it only for a
     * stored model that is checked.
     */
    private void initSmartTouch(SmartTouchModel smartTouchModel) {
        AppLogger.log("hj initSmartTouch");
        smartTouchBinding.sbtnSmartTouch.setChecked(smartTouchModel.isChecked());
        smartTouchBinding.llHomeUserTouchType.setVisibility(View.VISIBLE);
        updateSmartTouchView(smartTouchModel);
    }

    /**
     * true means touch is blocked. A battery of 0 to 5 gives the low-battery tip; otherwise any
     * state but 2 gives the connection tip. E.g. level 40 with Bluetooth off returns true, and
     * level -1 while connected returns false.
     */
    private boolean checkTouchAvailable() {
        // A negative level means charging, which is not low battery.
        int batteryLevel = BatteryProvider.getBatteryLevel();
        if (0 <= batteryLevel && batteryLevel <= 5) {
            SmartTouchTipsDialog dialog = new SmartTouchTipsDialog(requireContext());
            dialog.show();
            dialog.setTips(R.string.dialog_device_cant_user_touch_battery_low);
            return true;
        } else if (getConnectState() != 2) {
            SmartTouchTipsDialog dialog = new SmartTouchTipsDialog(requireContext());
            dialog.show();
            dialog.setTips(R.string.dialog_device_touch_connnected);
            return true;
        }
        return false;
    }

    private void showFirstTimeGuide() {
        // The flag defaults to true and is cleared before the guide opens, so only the first
        // enable opens it and later enables skip it.
        if (PreferenceStore.getInstance().getBoolean("first_open_smart_touch", true)) {
            PreferenceStore.getInstance().putBoolean("first_open_smart_touch", false);
            openGuideActivity();
        }
    }

    /**
     * Clearing the model and binding turns later updateSmartTouchView calls into no-ops and lets
     * renderSmartTouch inflate a new header. headerCount is lowered even when there was no header.
     */
    public void removeSmartTouchHeader() {
        headerCount--;
        if (smartTouchBinding != null) {
            settingAdapter.removeHeaderView(smartTouchBinding.getRoot());
            smartTouchModel = null;
            smartTouchBinding = null;
        }
    }

    /**
     * Any state other than 2 or 10, including 1, shows the connecting text; without a bound header
     * nothing is set.
     */
    public void updateConnectState(int connectionState) {
        int stateRes = R.string.ble_connecting;
        switch (connectionState) {
            case 2:
                stateRes = R.string.ble_connected;
                break;
            case 10:
                stateRes = R.string.ble_disable;
                break;
            default:
                break;
        }
        if (deviceBindBinding != null) {
            deviceBindBinding.tvUserDeviceConnectState.setText(stateRes);
        }
    }

    /**
     * The binding is inflated once and reused. setHeaderView fills the first header slot, so it
     * replaces the unbound header instead of stacking; the remove listener is set again on each
     * call.
     */
    public void showBindHeader() {
        if (deviceBindBinding == null) {
            deviceBindBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_device_bind, binding.rcvUserBandOptions, false);
        }
        deviceBindBinding.btnUserRemoveDevice.setOnClickListener(v -> onRemoveDeviceClick(v));
        settingAdapter.setHeaderView(deviceBindBinding.getRoot());
    }

    /**
     * Stores the model before switching: type 0 keeps it for the badge and firmware screens, and
     * type 2 opens the upgrade dialog. Any other type clears it back to null and dismisses the
     * dialog.
     */
    public void applyFirmwareModel(FirmwareModel model) {
        firmwareModel = model;
        switch (model.getType()) {
            case 0:
                updateFirmwareBadge(true);
                break;
            case 2:
                showFirmwareUpdateDialog(model.getVersion(), model.getChangeNote());
                break;
            default:
                clearFirmwareState();
                break;
        }
    }

    public void clearFirmwareState() {
        resetFirmwareState();
        dismissFirmwareDialog();
    }

    /**
     * Opens with whatever firmwareModel holds at the time; FirmwareActivity gets the same model
     * with false instead of true.
     */
    public void startFirmwareUpgrade() {
        startActivity(FirmwareUpgradeActivity.getCallingIntent(requireActivity(), firmwareModel, true));
    }

    /**
     * Picks the header from whether an address is stored, then counts one header. With no address,
     * showUnboundHeader first lowers headerCount through removeSmartTouchHeader, so from 0 it goes
     * to -1 and back to 0.
     */
    public void refreshDeviceState() {
        if (AddressProvider.hasAddress()) {
            showBoundDevice();
        } else {
            showUnboundHeader();
        }
        headerCount++;
    }

    /**
     * Inflates a fresh unbound header on every call into the first header slot, replacing the
     * bound one, then removes any smart-touch header.
     */
    public void showUnboundHeader() {
        HeaderDeviceUnbindBinding unbindBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_device_unbind, binding.rcvUserBandOptions, false);
        unbindBinding.btnBoundDevice.setOnClickListener(v -> onAddDeviceClick(v));

        settingAdapter.setHeaderView(unbindBinding.getRoot());

        removeSmartTouchHeader();
    }

    /**
     * Builds the smart-touch header from the stored JSON; when parsing gives null, it returns with
     * no header and no count change.
     */
    @SuppressLint("MissingPermission")
    public void renderSmartTouch() {
        AppLogger.log("hj renderSmartTouch");
        String json = SmartTouchStore.getSmartTouchJson();
        smartTouchModel = JsonUtil.fromJson(json, SmartTouchModel.class);
        if (smartTouchModel == null) {
            AppLogger.log("hj smartTouchModel == null");
            AppLogger.log("hj json == " + json);
            return;
        }
        // An existing header is removed before being added again at the end, so re-rendering never
        // shows it twice; its binding is then reused.
        if (smartTouchBinding != null) {
            settingAdapter.removeHeaderView(smartTouchBinding.getRoot());
        }
        if (smartTouchBinding == null) {
            smartTouchBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.header_smart_touch, binding.rcvUserBandOptions, false);
        }
        // On the first render the switch listener is attached only further down, so restoring the
        // checked state here sends nothing to the device.
        if (smartTouchModel.isChecked()) {
            initSmartTouch(smartTouchModel);
        }
        headerCount++;
        smartTouchBinding.ivHomeUserTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGuideActivity();
            }
        });
        smartTouchBinding.sbtnSmartTouch.setOnCheckedChangeListener((buttonView, isChecked) -> onSmartTouchSwitched(buttonView, isChecked));
        smartTouchBinding.llHomeUserTouchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.loadSmartTouchItems();
            }
        });

        // addHeaderView appends, which places this header after the device header set by
        // setHeaderView.
        settingAdapter.addHeaderView(smartTouchBinding.getRoot());

    }

    public void updateSmartTouchView(SmartTouchModel smartTouch) {
        // Without a smart-touch header (none stored yet) there is nothing to refresh.
        if (smartTouch != null && smartTouchBinding != null) {
            smartTouchModel = smartTouch;
            smartTouchBinding.tvHomeUserTouchType.setText(smartTouch.getName());
            // READER shows the slide direction from the read-book mode; other types show the
            // model's own active text.
            if (smartTouch.getTouchType() == CRPRemoteControlType.READER) {
                if (smartTouch.getReadBookMode() == CRPReadBookMode.PAGE_UP_DOWN) {
                    smartTouchBinding.tvHomeUserTouchActive.setText(R.string.touch_control_slide_up_and_down);
                } else {
                    smartTouchBinding.tvHomeUserTouchActive.setText(R.string.touch_control_slide_left_and_right);
                }
            } else {
                smartTouchBinding.tvHomeUserTouchActive.setText(smartTouch.getActive());
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Taps within the throttle window are dropped. position indexes getData() directly, which
        // the cast to UserItemModel relies on.
        if (clickFilter.isFastClick()) {
            return;
        }
        UserItemModel item = (UserItemModel) adapter.getData().get(position);
        switch (item.getType()) {

            case GOAL:
                startActivity(new Intent(requireActivity(), GoalSettingActivity.class));
                break;

            case PROFILE:
                startActivity(ProfileActivity.getCallingIntent(requireActivity(), true));
                break;

            case OTHERS:
                startActivity(new Intent(requireActivity(), OtherSettingActivity.class));
                break;

            case FIRMWARE:
                // Opens with firmwareModel as it stands, which is null when no result has been
                // kept.
                startActivity(FirmwareActivity.getCallingIntent(requireActivity(), firmwareModel, false));
                break;

            case WECHART_SPORT:
                startActivity(new Intent(requireActivity(), WeChatSportActivity.class));
                break;

            case ABOUT:
                startActivity(new Intent(requireActivity(), AboutActivity.class));
                break;

            case CUSTOMER_SERVICE:
                startActivity(CustomerWebActivity.getCallingIntent(getContext(), "https://customer-service.example"));
                break;

            case INDICATOR_LIGHT:
                startActivity(new Intent(requireActivity(), IndicatorLightActivity.class));
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initBinding() {
    }

    @Override
    protected void initViewModel() {
        // Scoped to this fragment, so its LiveData outlives view recreation but not the fragment
        // itself.
        viewModel = new ViewModelProvider(this).get(UserSettingViewModel.class);
    }

    @Override
    protected void loadData() {
        // The adapter and row observer are attached before refreshDeviceState builds the headers
        // and may request rows, so the first row list reaches the adapter.
        settingAdapter.setOnItemClickListener(this);
        binding.rcvUserBandOptions.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.rcvUserBandOptions.setAdapter(settingAdapter);

        // setNewInstance replaces the whole row list each time the view model publishes one.
        viewModel.getUserItems().observe(getViewLifecycleOwner(), settingAdapter::setNewInstance);

        refreshDeviceState();
        registerEvent();
        checkFirmwareUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super.onDestroyView, so the fragment keeps no reference to the destroyed
        // view's binding.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.log("UserSetting onResume");
        // Reloads the customer-service badge every time the fragment resumes, in addition to tab
        // and connection events.
        viewModel.loadCustomerServiceState();
    }

    public void checkFirmwareUpdate() {
        String address = AddressProvider.getConnectedAddress();
        // A null or empty connected address means no check is sent at all.
        if (TextUtils.isEmpty(address)) {
            return;
        }

        BleCommandManager.getInstance().checkFirmwareVersionAsync(address, CRPFirmwareCheckType.NORMAL);
    }

    public void refreshConnectState() {
        // Shared by the connect-state, sync and bound-device paths: it sets the text from
        // getConnectState, then the battery bar from the current battery level.
        updateConnectState(getConnectState());
        refreshBatteryLevel(BatteryProvider.getBatteryLevel());
    }


    public void showSendFailToast() {
        TipDialog.show(requireActivity(), getString(R.string.band_setting_send_fail));
    }

    public void showLowBatteryToast() {
        TipDialog.show(requireActivity(), getString(R.string.measure_low_battery_hint));
    }

    public void showNetworkErrorToast() {
        TipDialog.show(requireActivity(), getString(R.string.net_disconnected));
    }
}
