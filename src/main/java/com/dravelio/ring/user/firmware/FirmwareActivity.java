/*
 * Shows the installed firmware version, or a dash when FirmwareVersionState has none, together
 * with the release offered in the intent. With no release model the screen says the firmware is up
 * to date and nothing can be tapped. Otherwise, tapping the new-version text opens
 * FirmwareUpgradeActivity with the same model and with this screen's flag passed on as that
 * screen's start flag.
 */
package com.dravelio.ring.user.firmware;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.databinding.ActivityFirmwareBinding;
import com.dravelio.ring.miunda.R;

import callback.FirmwareVersionState;

/**
 * The ring's installed firmware version; a newer release, when one was offered, opens the upgrade
 * screen (which gets this screen's flag).
 */
public class FirmwareActivity extends BaseGrayStatusBarDbActivity<ActivityFirmwareBinding> {
    /**
     * Keys for this activity's intent only; FirmwareUpgradeActivity declares its own keys and
     * reads the start flag under a different name.
     */
    private static final String EXTRA_MODEL = "firmware_model";
    private static final String EXTRA_FLAG = "firmware_flag";

    public static Intent getCallingIntent(Context context, FirmwareModel model, boolean flag) {
        return new Intent(context, FirmwareActivity.class).putExtra(EXTRA_MODEL, model).putExtra(EXTRA_FLAG, flag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_firmware;
    }

    @Override
    protected void initBinding() {
        binding.bar.tvTitle.setText(R.string.firmware_title);
        binding.bar.ivTitleBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        String version = FirmwareVersionState.getVersion();
        binding.tvFirmwareVersion.setText(getString(R.string.firmware_current_version, version == null ? "-" : version));
        FirmwareModel model = (FirmwareModel) getIntent().getSerializableExtra(EXTRA_MODEL);
        if (model == null) {
            binding.tvFirmwareNewVersion.setText(R.string.firmware_up_to_date);
            return;
        }
        binding.tvFirmwareNewVersion.setText(getString(R.string.firmware_new_version, model.getVersion()));
        // Reads as false when absent, so an upgrade screen opened from here waits for its button.
        boolean flag = getIntent().getBooleanExtra(EXTRA_FLAG, false);
        binding.tvFirmwareNewVersion.setOnClickListener(
                (View v) -> startActivity(FirmwareUpgradeActivity.getCallingIntent(this, model, flag)));
    }
}
