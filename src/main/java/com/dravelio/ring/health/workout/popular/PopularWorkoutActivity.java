/*
 * Shows a workout that the ring runs, starting from the latest stored record and then following
 * every update of the shared running record. Pause toggles the record's training state between 2
 * (paused) and 1, saves it and sends PAUSE or RESUME to the ring. End disables both buttons and
 * sends END. Every command carries the goal type and value from the launching intent, with the
 * value converted by GoalCalculator.
 */
package com.dravelio.ring.health.workout.popular;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.crrepa.ble.conn.bean.CRPTrainingGoalsInfo;
import com.crrepa.ble.conn.type.CRPGoalsType;
import com.crrepa.ble.conn.type.CRPTrainingState;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.BandDataStatisticsActivity;
import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.miunda.R;

import ble.command.RingWorkoutManager;
import dao.WorkOutRecordDao;
import goal.GoalCalculator;

/**
 * A workout running on the ring without GPS: the running record's values as the ring reports
 * them. Pause and resume are kept on the record and sent to the ring; end is sent to the ring,
 * whose final report closes the record.
 */
public class PopularWorkoutActivity extends AppCompatActivity {
    private WorkOutRecordsEntity record;
    private Button pauseButton;

    /**
     * send reads the goal type and value back from these extras, so the keys here and there must
     * stay the same.
     */
    public static Intent createGoalIntent(Context context, CRPGoalsType goalsType, int goalValue, int trainingType, int trainingState) {
        return new Intent(context, PopularWorkoutActivity.class).putExtra("training_goal_type", goalsType)
                .putExtra("training_goal_value", goalValue).putExtra("training_type", trainingType)
                .putExtra("training_state", trainingState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_workout);
        ((TextView) findViewById(R.id.tv_workout_title)).setText(WorkOutTrainingType.getName(this, getIntent().getIntExtra("training_type", -1)));
        pauseButton = findViewById(R.id.btn_workout_pause);
        // Reads the state at click time: any state other than 2 counts as running, so the tap
        // pauses.
        pauseButton.setOnClickListener(v -> setPaused(record.getTrainingState() != 2));
        findViewById(R.id.btn_workout_end).setOnClickListener(v -> {
            // Both buttons stay disabled after end; nothing here enables them again.
            pauseButton.setEnabled(false);
            v.setEnabled(false);
            send(CRPTrainingState.END);
        });
        // Shows the stored record before observing, so the screen and the record field have values
        // before the first shared update.
        show(new WorkOutRecordDao().queryLatest());
        RingApplication.sharedViewModel.runningWorkoutRecord.observe(this, this::show);
    }

    private void show(WorkOutRecordsEntity entity) {
        record = entity;
        ((TextView) findViewById(R.id.tv_workout_values)).setText(BandDataStatisticsActivity.totals(this, entity));
        pauseButton.setText(entity.getTrainingState() == 2 ? R.string.gps_training_continue : R.string.gps_training_pause);
    }

    private void setPaused(boolean paused) {
        // Example: tapping on a paused record (state 2) calls setPaused(false), which sets state
        // 1, saves it and sends RESUME.
        record.setTrainingState(paused ? 2 : 1);
        new WorkOutRecordDao().update(record);
        send(paused ? CRPTrainingState.PAUSE : CRPTrainingState.RESUME);
        // Runs after the state change so the button label follows the new state.
        show(record);
    }

    private void send(CRPTrainingState state) {
        CRPGoalsType type = (CRPGoalsType) getIntent().getSerializableExtra("training_goal_type");
        // The value falls back to 0 when the intent has no goal value.
        int value = GoalCalculator.convertGoalValue(type, getIntent().getIntExtra("training_goal_value", 0));
        RingWorkoutManager.getInstance().sendTrainingState(state, new CRPTrainingGoalsInfo(type, value));
    }
}
