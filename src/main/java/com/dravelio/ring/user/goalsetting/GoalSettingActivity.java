/*
 * Fills three fields from GoalsSettings on load. On save it writes each one back, passing the
 * currently stored value as readPositiveInt's fallback, then syncs all settings to the ring and
 * closes. The sync runs after all three setters, so the ring receives the edited goals.
 */
package com.dravelio.ring.user.goalsetting;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.databinding.ActivityGoalSettingBinding;
import com.dravelio.ring.miunda.R;

import ble.command.BleCommandManager;
import settings.GoalsSettings;
import util.InputUtil;

/**
 * The daily goals (steps, kcal, training minutes): saved into GoalsSettings, then sent to the ring.
 */
public class GoalSettingActivity extends BaseVbActivity<ActivityGoalSettingBinding> {

    @Override
    protected void initBinding() {
        binding.bar.tvTitle.setText(R.string.goal_setting_title);
        binding.bar.ivTitleBack.setOnClickListener(v -> finish());
        binding.btnSave.setOnClickListener(v -> save());
    }

    @Override
    protected void loadData() {
        binding.etDailySteps.setText(String.valueOf(GoalsSettings.getDailySteps()));
        binding.etDailyCalories.setText(String.valueOf(GoalsSettings.getDailyCalories()));
        binding.etDailyTrainingTime.setText(String.valueOf(GoalsSettings.getDailyTrainingTime()));
    }

    private void save() {
        // Each field's currently stored goal is its fallback in readPositiveInt.
        GoalsSettings.setDailySteps(InputUtil.readPositiveInt(binding.etDailySteps, GoalsSettings.getDailySteps()));
        GoalsSettings.setDailyCalories(InputUtil.readPositiveInt(binding.etDailyCalories, GoalsSettings.getDailyCalories()));
        GoalsSettings.setDailyTrainingTime(InputUtil.readPositiveInt(binding.etDailyTrainingTime, GoalsSettings.getDailyTrainingTime()));
        // Runs only after all three goals are stored, so the sync carries the new values.
        BleCommandManager.getInstance().syncAllSettings();
        finish();
    }
}
