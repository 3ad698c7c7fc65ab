/*
 * Sends a factory-reset command to the ring over Bluetooth and keeps the user on this screen until
 * the reset is reported or a timeout passes. loadData starts the reset and a one-second timer,
 * while initBinding subscribes to two shared state streams: reset progress and Bluetooth power. A
 * success state sets resetSucceeded, which both stops the timer on its next tick and lets Back
 * leave the page. The success, timeout and Bluetooth-off dialogs each close the activity when
 * confirmed.
 */
package com.dravelio.ring.user.firmware;

import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dravelio.ring.BaseGrayStatusBarVbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityResetBinding;
import com.dravelio.ring.miunda.R;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import ble.command.BleCommandManager;

import stats.PageLogger;

import appbar.AppBarHelper;

import dialog.CommonDialogBuilder;

public class ResetActivity extends BaseGrayStatusBarVbActivity<ActivityResetBinding> {
    /**
     * Assigned only in loadData; disposed on success, on timeout, or in onDestroy.
     */
    private Disposable timerDisposable;
    /**
     * Written only by onResetStateChanged; read by the timer tick and by onBackPressed.
     */
    private boolean resetSucceeded = false;

    @Override
    protected void initBinding() {
        setActionBar();
        setTitle();
        // Both observers are bound to this activity's lifecycle, so their callbacks stop once it
        // is destroyed.
        RingApplication.sharedViewModel.firmwareResetState.observe(this, this::onResetStateChanged);
        RingApplication.sharedViewModel.bluetoothPoweredOn.observe(this, this::onBlePowerChanged);
    }

    private void onBlePowerChanged(Boolean poweredOn) {
        // Only a change to powered-off reacts; powering on again does nothing here.
        if (!poweredOn) {
            showBlePoweredOffDialog();
        }
    }

    @Override
    protected void loadData() {
        // The return value only chooses whether the in-progress label is shown; the timeout timer
        // below starts either way.
        boolean success = BleCommandManager.getInstance().resetAsync();
        if (success) {
            binding.tvResetState.setText(R.string.firmware_reset_center_title);
        }
        // Ticks every second; gives up after 30 seconds without a reset result
        timerDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(seconds -> onTimerTick(30, seconds));
    }

    /**
     * Called once per tick; the timeout dialog shows once seconds reaches timeoutSeconds, which
     * loadData sets to 30. Success is checked first, so a reset reported by tick 30 stops the
     * timer without a timeout dialog.
     */
    private void onTimerTick(int timeoutSeconds, Long seconds) throws Exception {
        // Success is tested before the timeout, so the first tick after the flag is set disposes
        // the timer and no timeout dialog appears.
        if (resetSucceeded) {
            timerDisposable.dispose();
        } else if (seconds >= timeoutSeconds) {
            // interval emits 0 at one second, so the value 30 arrives at about 31 seconds;
            // disposing right after keeps later ticks from stacking more dialogs.
            showTimeoutDialog();
            timerDisposable.dispose();
        }
    }

    @Override
    protected void setActionBar() {
        new AppBarHelper(binding.barTitle.appbar)
                .setTitleViews(binding.barTitle.tvTitle, binding.barTitle.tvExpandedTitle);
        setSupportActionBar(binding.barTitle.toolbar);
        binding.barTitle.ivTitleBack.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void setTitle() {
        binding.barTitle.tvTitle.setText(R.string.other_settings_factory_reset);
        binding.barTitle.tvExpandedTitle.setText(R.string.other_settings_factory_reset);
        binding.barTitle.ivTitleBack.setImageResource(R.drawable.ic_back);
    }

    /**
     * @param reset 	重置状态
     */
    public void onResetStateChanged(int reset) {
        // Only state 2 is acted on; any other value leaves the page waiting for the timer.
        if (reset == 2) {
            showResetSucceededDialog();
            // Set after the dialog is shown; the timer notices it on its next tick.
            resetSucceeded = true;
            binding.tvResetState.setText(R.string.firmware_reset_succed_title);
            binding.ivReset.setImageResource(R.drawable.ic_user_firmware_reset_succeeded);
        }

    }

    @Override
    public void onBackPressed() {
        // Back is blocked until success, including via the toolbar arrow, which routes here
        // through onBackClicked.
        if (!resetSucceeded) {
            showWaitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when loadData has not run, since the field is assigned there.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }

        super.onDestroy();
    }


    private void showBlePoweredOffDialog() {
        // cancelable(false) means only the OK button closes this dialog, and that also finishes
        // the activity.
        new CommonDialogBuilder(this)
                .content(R.string.dialog_firmware_reset_ble_powered_off_patiently)
                .positiveText(R.string.dialog_ok)
                .onPositive((materialDialog, dialogAction) -> onBleOffDialogConfirmed(materialDialog, dialogAction))
                .cancelable(false)
                .build()
                .show();
    }

    private void onBleOffDialogConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        finish();
    }

    private void showWaitDialog() {
        // Unlike the other dialogs, confirming this one only dismisses it, leaving the user on the
        // reset page.
        new CommonDialogBuilder(this)
                .content(R.string.dialog_firmware_reset_wait_patiently)
                .positiveText(R.string.dialog_ok)
                .onPositive(ResetActivity::dismissOnConfirm)
                .cancelable(false)
                .build()
                .show();
    }

    /**
     * Static because it touches nothing in the activity.
     */
    private static void dismissOnConfirm(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
    }

    private void showResetSucceededDialog() {
        new CommonDialogBuilder(this)
                .content(R.string.firmware_reset_succed_title)
                .positiveText(R.string.dialog_ok)
                .onPositive((materialDialog, dialogAction) -> onResetSucceededConfirmed(materialDialog, dialogAction))
                .cancelable(false)
                .build()
                .show();
    }

    private void onResetSucceededConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        finish();
    }

    private void showTimeoutDialog() {
        new CommonDialogBuilder(this)
                .content(R.string.dialog_firmware_reset_time_out_patiently)
                .positiveText(R.string.dialog_ok)
                .onPositive((materialDialog, dialogAction) -> onTimeoutDialogConfirmed(materialDialog, dialogAction))
                .cancelable(false)
                .build()
                .show();
    }

    private void onTimeoutDialogConfirmed(MaterialDialog materialDialog, DialogAction dialogAction) {
        materialDialog.dismiss();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so returning to the page records it again.
        PageLogger.getInstance().recordPage("ResetActivity", "恢复出厂设置页");
    }

}
