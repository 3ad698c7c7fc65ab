/*
 * Holds typed references to the goal-setting screen's views. inflate builds the tree from
 * R.layout.activity_goal_setting, and the private constructor then looks up each child by id once,
 * so callers read fields instead of calling findViewById again. The included title bar is wrapped
 * in its own IncludeTitleBarBinding, so its inner views are reached through bar.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityGoalSettingBinding implements ViewBinding {
    private final View rootView;
    public final IncludeTitleBarBinding bar;
    public final EditText etDailySteps;
    public final EditText etDailyCalories;
    public final EditText etDailyTrainingTime;
    public final Button btnSave;

    private ActivityGoalSettingBinding(View root) {
        rootView = root;
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        etDailySteps = root.findViewById(R.id.et_daily_steps);
        etDailyCalories = root.findViewById(R.id.et_daily_calories);
        etDailyTrainingTime = root.findViewById(R.id.et_daily_training_time);
        btnSave = root.findViewById(R.id.btn_save);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGoalSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflater only uses parent for layout params and does not
        // add the view. Attaching happens through addView below, which needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_goal_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityGoalSettingBinding(root);
    }
}
