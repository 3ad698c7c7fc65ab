/*
 * Shows notification types as a list of switches and keeps them in step with a
 * NotificationViewModel and the ring's connection. initViewModel creates the view model, feeds its
 * list into the adapter and starts loading. initBinding builds an accessibility hint with a
 * tappable span and sets up the list, whose switch handler turns the item back off and shows a
 * toast when the ring is not connected. Call, answer-call and SMS permission requests go through
 * PermissionHelper, which calls the package-private methods here as each stage is granted.
 * Pressing back saves the adapter's items through the view model.
 */
package com.dravelio.ring.user.indicatorlight;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import notification.NotificationItem;
import notification.NotificationViewModel;
import notification.SmsListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityIndicatorLightBinding;
import com.dravelio.ring.miunda.R;

import messagehelper.DialogHelper;
import messagehelper.MiuiChecker;

import tips.MiuiPermissionHelper;
import tips.TipDialog;

import ble.BleManager;

import device.AddressProvider;
import device.DeviceConnection;

import java.util.List;

import textutil.SpannableBuilder;

import logging.AppLogger;

import appbar.AppBarHelper;

import statusbar.StatusBarHelper;

import permission.PermissionCallback;

public class IndicatorLightActivity extends BaseVbActivity<ActivityIndicatorLightBinding> {

    private BandNotificationAdapter adapter = new BandNotificationAdapter();
    private NotificationViewModel viewModel;

    /**
     * Each flag is cleared the first time its MIUI tip is shown, so the settings screen and that
     * tip open at most once per activity instance.
     */
    private boolean smsPermissionPending = true;
    private boolean phonePermissionPending = true;
    boolean ringConnected;

    private void initNotificationList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // The device is resolved once, when the list is set up, and its address is reused in the
        // disconnected branch. BleManager must return a device for the stored address at that
        // point, because getBluetoothDevice is called on the result directly.
        BluetoothDevice bluetoothDevice = BleManager.getInstance().getBleDevice(AddressProvider.getAddress()).getBluetoothDevice();
        binding.rcvMessageList.setLayoutManager(manager);
        binding.rcvMessageList.setAdapter(adapter);
        adapter.setOnItemCheckedChangeListener(new BandNotificationAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onItemCheckedChanged(int position, int notificationType, boolean isChecked) {
                // Connection is checked at the moment of the toggle. When the ring is not linked,
                // the view model is told of the disconnect and the item is forced off through
                // updateNotificationState. That rebinds the row without firing the listener again,
                // so the switch never stays on while the ring is disconnected.
                boolean linked = DeviceConnection.isConnected(AddressProvider.getAddress());
                if (!linked) {
                    viewModel.onDeviceDisconnected(bluetoothDevice.getAddress());
                    updateNotificationState(notificationType, false);
                    String text = getString(R.string.notification_bluetooth_tips);
                    Toast toast = Toast.makeText(IndicatorLightActivity.this, text, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }
                // Only enabling is reported to the view model here. Turning a type off changes
                // just the item's flag, which the adapter has already set, and that flag is stored
                // when back is pressed.
                if (isChecked) {
                    viewModel.onNotificationEnabled(notificationType);
                }

                Bundle params = new Bundle();
                params.putBoolean("is_open", isChecked);
                String notificationName;
                NotificationItem item = adapter.getItem(position);
                if (item != null) {
                    notificationName = getString(item.getNameRes());
                } else {
                    notificationName = "";
                }

                AppLogger.debug("notificationName: " + notificationName);
                params.putString("notification_name", notificationName);

            }
        });
    }

    private void initAccessibilityHint() {
        // The hint is plain text, then the accessibility word as a clickable span tinted with the
        // main color, then more plain text; tapping the word opens the tip about restarting the
        // notification listener.
        SpannableStringBuilder message = SpannableBuilder.of(getString(R.string.message_accessibility_before))
                .append(getString(R.string.accessibility))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(IndicatorLightActivity.this, R.color.main));

                    }

                    @Override
                    public void onClick(View widget) {
                        showTipDialog(R.string.restart_notification_listener_tips);
                    }
                })
                .append(getString(R.string.message_accessibility_after))
                .build();
        binding.tvAccessibilityHint.setText(message);
        // LinkMovementMethod lets the span receive taps. Setting it also turns the view's focus
        // and click on, so those are switched off after it, not before.
        binding.tvAccessibilityHint.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvAccessibilityHint.setFocusable(false);
        binding.tvAccessibilityHint.setClickable(false);
        binding.tvAccessibilityHint.setLongClickable(false);
    }

    /**
     * Formats the given string with the app name as its first argument and shows the result in a
     * TipDialog after DialogHelper.prepareTip.
     */
    private void showTipDialog(int resId) {
        DialogHelper.prepareTip(this);
        String appName = getString(com.tencent.bugly.R.string.app_name);
        String restart = String.format(getString(resId), appName);
        TipDialog.show(this, restart);
    }

    @Override
    protected void initBinding() {
        initAccessibilityHint();
        initNotificationList();

    }

    @Override
    protected void setActionBar() {
        new AppBarHelper(binding.bar.appbar);
        int color = ContextCompat.getColor(this, R.color.main_bg_f7);
        binding.bar.appbar.setBackgroundColor(color);
        binding.bar.toolbar.setBackgroundColor(color);
        StatusBarHelper.setStatusBarColor(this, color);
        setSupportActionBar(binding.bar.toolbar);
        // The title back button goes through onBackPressed, so it also saves the notification
        // list.
        binding.bar.ivTitleBack.setOnClickListener(v -> onBackPressed());
        binding.bar.tvTitle.setText(R.string.touch_control_indicator_light);
    }

    @Override
    protected void initViewModel() {
        // Created directly rather than through a ViewModelProvider, so it belongs to this activity
        // instance and is rebuilt whenever the activity is recreated.
        viewModel = new NotificationViewModel();
        viewModel.attachActivity(this);
        viewModel.getNotificationList().observe(this, new Observer<List<NotificationItem>>() {
            @Override
            public void onChanged(List<NotificationItem> notificationItems) {
                // Each list the view model emits replaces the adapter's data as a whole.
                adapter.setNewInstance(notificationItems);
            }
        });
        RingApplication.sharedViewModel.ringConnectedState.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isReady) {
                ringConnected = isReady;
            }
        });
        // Called last, once both observers are registered.
        viewModel.loadNotifications();
    }

    @Override
    protected void loadData() {

    }

    /**
     * Starts the call chain: call-log, call and phone-state permissions, then the answer-call
     * permission, then the MIUI phone-state tip, with each stage run by PermissionHelper.
     */
    public void requestCallPermissions() {
        PermissionHelper.requestCallPermissions(this);
    }

    /**
     * Starts the SMS chain: the SMS and contacts permissions, then requestSmsPermission.
     */
    public void requestSmsPermissions() {
        PermissionHelper.requestSmsPermissions(this);
    }

    /**
     * Last stage of the call chain; it does nothing outside MIUI or after the first time.
     */
    void showPhoneStatePermissionTip() {
        if (phonePermissionPending && MiuiChecker.isMiui()) {
            phonePermissionPending = false;
            MiuiPermissionHelper.openPermissionSettings(this);
            TipDialog.show(this, getString(R.string.miui_phone_state_permission));
        }
    }

    /**
     * No explanation is shown at the rationale stage; the callback simply repeats the request.
     */
    void showAnswerCallRationale(PermissionCallback callback) {
        callback.retryRequest();
    }

    void requestAnswerCallPermission() {
        // ANSWER_PHONE_CALLS exists only from API 26 (O), so on older versions the call chain
        // stops here and the phone-state tip is never reached.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
            AppLogger.debug("requestAnswerCallPermission");
            PermissionHelper.requestAnswerPhonePermission(this);
        }
    }

    /**
     * Same immediate retry as the answer-call rationale.
     */
    void showCallRationale(PermissionCallback callback) {
        callback.retryRequest();
    }

    /**
     * Runs once SMS and contacts are granted. SmsListener.start runs on every call, whether or not
     * the MIUI tip is shown.
     */
    void requestSmsPermission() {
        if (smsPermissionPending && MiuiChecker.isMiui()) {
            smsPermissionPending = false;
            MiuiPermissionHelper.openPermissionSettings(this);
            TipDialog.show(this, getString(R.string.miui_customize_sms_permission));
        }
        SmsListener.start(this);
    }

    /**
     * Same immediate retry as the other rationales.
     */
    void showSmsRationale(PermissionCallback callback) {
        callback.retryRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on lets a request that was fully granted move to its next stage.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Saving runs after super.onBackPressed, and the adapter's data still holds every toggled
        // flag at that point. Only the back paths save; leaving the screen any other way does not
        // call this.
        viewModel.saveNotifications(adapter.getData());
    }

    /**
     * Finds the first item of the given type by a linear scan, sets its flag and rebinds only that
     * row; an unknown type changes nothing. With types [1, 4, 7] and type 4, index 1 is updated.
     */
    public void updateNotificationState(int notificationType, boolean isOpen) {
        List<NotificationItem> data = adapter.getData();
        int dataIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType() == notificationType) {
                dataIndex = i;
                break;
            }
        }
        if (dataIndex >= 0) {
            NotificationItem item = data.get(dataIndex);
            item.setEnabled(isOpen);
            adapter.notifyItemChanged(dataIndex);
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside it. Cancel reports to the view
     * model, and turn on shows the listener tip filled with the app name.
     */
    public void showNotificationListenerDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.notification_listener_title)
                .cancelable(false)
                .negativeText(R.string.dialog_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        viewModel.onNotificationListenerCanceled();
                    }
                })
                .positiveText(R.string.turn_on)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        showTipDialog(R.string.notification_listener_tips);

                    }
                })
                .show();
    }
}
