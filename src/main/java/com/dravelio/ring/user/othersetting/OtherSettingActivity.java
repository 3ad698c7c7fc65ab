/*
 * Two rows open the SOS and factory-reset screens. loadData shows both only when AddressProvider
 * reports a stored address and hides both otherwise, so the two rows always share one visibility.
 * The click listeners are set whatever the visibility, but a hidden row cannot be tapped.
 */
package com.dravelio.ring.user.othersetting;

import android.content.Intent;
import android.view.View;

import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.databinding.ActivityOtherBinding;
import com.dravelio.ring.miunda.R;
import com.dravelio.ring.user.firmware.ResetActivity;
import com.dravelio.ring.user.sos.SOSActivity;

import device.AddressProvider;

/**
 * Rows to the SOS switch and the factory reset; both need a bound ring, so they show only then.
 */
public class OtherSettingActivity extends BaseGrayStatusBarDbActivity<ActivityOtherBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected void initBinding() {
        binding.bar.tvTitle.setText(R.string.other_settings_title);
        binding.bar.ivTitleBack.setOnClickListener(v -> finish());
        binding.tvSos.setOnClickListener(v -> startActivity(new Intent(this, SOSActivity.class)));
        binding.tvFactoryReset.setOnClickListener(v -> startActivity(new Intent(this, ResetActivity.class)));
    }

    @Override
    protected void loadData() {
        // GONE rather than INVISIBLE, so hidden rows also take up no space.
        int rows = AddressProvider.hasAddress() ? View.VISIBLE : View.GONE;
        binding.tvSos.setVisibility(rows);
        binding.tvFactoryReset.setVisibility(rows);
    }
}
