/*
 * Loads sex, age, height, weight and stride from their settings classes into the form. Save writes
 * them back and closes, and sends the user info to the ring only when the launching intent's send
 * extra is true. Sex is stored as 0 for male and 1 for female.
 */
package com.dravelio.ring.user.profile;

import android.content.Context;
import android.content.Intent;

import com.dravelio.ring.BaseGrayStatusBarDbActivity;
import com.dravelio.ring.databinding.ActivityProfileBinding;
import com.dravelio.ring.miunda.R;

import ble.command.BleCommandManager;
import settings.UserAge;
import settings.UserHeight;
import settings.UserSex;
import settings.UserStride;
import settings.UserWeight;
import util.InputUtil;

/**
 * The user's sex, age, height, weight and stride, saved into settings.*; with the flag set they
 * are then sent to the ring.
 */
public class ProfileActivity extends BaseGrayStatusBarDbActivity<ActivityProfileBinding> {
    private static final String EXTRA_SEND = "profile_send";

    /**
     * With send false, saving updates only the local settings.
     */
    public static Intent getCallingIntent(Context context, boolean send) {
        return new Intent(context, ProfileActivity.class).putExtra(EXTRA_SEND, send);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected void initBinding() {
        binding.bar.tvTitle.setText(R.string.info_setting_title);
        binding.bar.ivTitleBack.setOnClickListener(v -> finish());
        binding.btnSave.setOnClickListener(v -> save());
    }

    @Override
    protected void loadData() {
        // Any stored sex other than 0 shows as female.
        binding.rgSex.check(UserSex.getSex() == 0 ? R.id.rb_male : R.id.rb_female);
        binding.etAge.setText(String.valueOf(UserAge.getAge()));
        binding.etHeight.setText(String.valueOf(UserHeight.getHeight()));
        binding.etWeight.setText(String.valueOf(UserWeight.getWeight()));
        binding.etStride.setText(String.valueOf(UserStride.getStride()));
    }

    private void save() {
        // Stores 0 only when the male button is checked; any other id, including -1 for none
        // checked, stores 1.
        UserSex.setSex(binding.rgSex.getCheckedRadioButtonId() == R.id.rb_male ? 0 : 1);
        // Each field's currently stored value is its fallback in readPositiveInt.
        UserAge.setAge(InputUtil.readPositiveInt(binding.etAge, UserAge.getAge()));
        UserHeight.setHeight(InputUtil.readPositiveInt(binding.etHeight, UserHeight.getHeight()));
        UserWeight.setWeight(InputUtil.readPositiveInt(binding.etWeight, UserWeight.getWeight()));
        UserStride.setStride(InputUtil.readPositiveInt(binding.etStride, UserStride.getStride()));
        // Sent after all five setters, so the ring gets the saved values; a missing extra reads as
        // false.
        if (getIntent().getBooleanExtra(EXTRA_SEND, false)) {
            BleCommandManager.getInstance().sendUserInfoAsync();
        }
        finish();
    }
}
