package com.dravelio.ring.health.workout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.crrepa.ble.conn.type.CRPGoalsType;
import com.dravelio.ring.miunda.R;

/**
 * Picks a workout goal: its type and value go back as "training_goal_type" and
 * "training_goal_value" (km or miles, minutes, kcal, minutes per km).
 */
public class WorkOutGoalSettingActivity extends AppCompatActivity {

    // The goal screen for a workout type, opened from a given place; every GPS workout is offered
    // the same goals.
    public static Intent createIntent(Context context, int trainingType, int from) {
        return new Intent(context, WorkOutGoalSettingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_goal_setting);
        RadioGroup types = findViewById(R.id.rg_goal_type);
        EditText value = findViewById(R.id.et_goal_value);
        findViewById(R.id.btn_goal_ok).setOnClickListener(v -> {
            String text = value.getText().toString();
            if (text.isEmpty() || Float.parseFloat(text) <= 0) {
                return;
            }
            int checked = types.getCheckedRadioButtonId();
            CRPGoalsType type = checked == R.id.rb_goal_time ? CRPGoalsType.TIME
                    : checked == R.id.rb_goal_calories ? CRPGoalsType.CALORIES
                    : checked == R.id.rb_goal_pace ? CRPGoalsType.PACE : CRPGoalsType.DISTANCE;
            setResult(RESULT_OK, new Intent().putExtra("training_goal_type", type)
                    .putExtra("training_goal_value", Float.parseFloat(text)));
            finish();
        });
    }
}
