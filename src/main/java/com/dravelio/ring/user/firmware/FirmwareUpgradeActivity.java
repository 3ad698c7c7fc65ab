/*
 * Reads an optional FirmwareModel from the intent; without one it says the firmware is up to date
 * and hides the upgrade button. With one it shows the version and change note, then waits for the
 * button, or starts at once when the start extra is set. startUpgrade stops with a message when
 * the ring is not connected; otherwise it hides the button, shows progress and runs the ring OTA
 * asynchronously. Progress updates the bar and text. Success clears the firmware offer in the
 * shared view model and reads the version again. An error shows its message and brings the button
 * back.
 */
package com.dravelio.ring.user.firmware;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.crrepa.ble.conn.listener.CRPOtaListener;
import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityFirmwareInformationBinding;
import com.dravelio.ring.miunda.R;

import ble.AccountManager;
import ble.command.BleCommandManager;

/**
 * A firmware release's version and change note, and its upgrade: the ring's OTA with progress and
 * result. With no release it says the firmware is up to date. The flag starts the upgrade at once
 * (the caller has already asked the user and checked the ring).
 */
public class FirmwareUpgradeActivity extends BaseGrayStatusBarDbActivity<ActivityFirmwareInformationBinding> {
    private static final String EXTRA_MODEL = "firmware_model";
    private static final String EXTRA_START = "firmware_start";

    public static Intent getCallingIntent(Context context, FirmwareModel model, boolean start) {
        return new Intent(context, FirmwareUpgradeActivity.class).putExtra(EXTRA_MODEL, model).putExtra(EXTRA_START, start);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmware_information;
    }

    @Override
    protected void initBinding() {
        binding.bar.tvTitle.setText(R.string.firmware_title);
        binding.bar.ivTitleBack.setOnClickListener(v -> finish());
        binding.btnUpgrade.setOnClickListener(v -> startUpgrade());
    }

    @Override
    protected void loadData() {
        FirmwareModel model = (FirmwareModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        // The progress bar stays hidden until an upgrade begins.
        binding.progressUpgrade.setVisibility(View.GONE);
        if (model == null) {
            binding.tvFirmwareVersion.setText(R.string.firmware_up_to_date);
            binding.btnUpgrade.setVisibility(View.GONE);
            return;
        }
        binding.tvFirmwareVersion.setText(getString(R.string.firmware_new_version, model.getVersion()));
        binding.tvChangeNote.setText(model.getChangeNote());
        // Starts only after the version and change note are filled in, so the screen already shows
        // what is being installed.
        if (getIntent().getBooleanExtra(EXTRA_START, false)) {
            startUpgrade();
        }
    }

    private void startUpgrade() {
        // The button stays visible in this case, so the user can connect the ring and tap again.
        if (!AccountManager.getInstance().isConnected()) {
            binding.tvUpgradeState.setText(R.string.firmware_upgrade_not_connected);
            return;
        }
        binding.btnUpgrade.setVisibility(View.GONE);
        binding.progressUpgrade.setVisibility(View.VISIBLE);
        BleCommandManager.getInstance().startOtaAsync(new CRPOtaListener() {
            @Override
            public void onProgress(int percent) {
                // The percent goes straight to the bar and the text; for example, 45 sets the bar
                // to 45 and puts 45 in the progress message.
                binding.progressUpgrade.setProgress(percent);
                binding.tvUpgradeState.setText(getString(R.string.firmware_upgrade_progress, percent));
            }

            @Override
            public void onCompleted() {
                // After success the button stays hidden and the progress bar stays shown; only
                // onError brings the button back.
                binding.tvUpgradeState.setText(R.string.firmware_upgrade_succeeded);
                // The offer is used up; the user tab drops its badge and the new version is read.
                RingApplication.sharedViewModel.firmwareClearEvent.setValue(true);
                BleCommandManager.getInstance().requestFirmwareVersion();
            }

            @Override
            public void onError(String message) {
                binding.tvUpgradeState.setText(getString(R.string.firmware_upgrade_failed, message));
                // The progress bar keeps its last value and stays visible next to the restored
                // button.
                binding.btnUpgrade.setVisibility(View.VISIBLE);
            }
        });
    }
}
