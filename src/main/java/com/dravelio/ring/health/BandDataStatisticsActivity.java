/*
 * Shows one stored workout record. The record id travels in the intent's "record_id" extra;
 * onCreate loads the record through WorkOutRecordDao, closes the screen when none comes back, then
 * sets the training type's name as the title and the totals as the body. totals fills one string
 * resource with the formatted values, turning each null number into zero through value.
 */
package com.dravelio.ring.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravelio.ring.common.db.entity.WorkOutRecordsEntity;
import com.dravelio.ring.health.workout.WorkOutTrainingType;
import com.dravelio.ring.miunda.R;

import common.NumberFormatter;
import dao.WorkOutRecordDao;
import dates.DateFormatter;
import goal.GoalCalculator;

/**
 * A saved workout's totals.
 */
public class BandDataStatisticsActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, int recordId, int trainingType, int dataType, boolean fromHistory) {
        return new Intent(context, BandDataStatisticsActivity.class).putExtra("record_id", recordId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_data_statistics);
        // A missing extra reads as -1; whatever the id, a null result ends the activity before any
        // text is set.
        WorkOutRecordsEntity record = new WorkOutRecordDao().queryById(getIntent().getIntExtra("record_id", -1));
        if (record == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_statistics_title)).setText(WorkOutTrainingType.getName(this, record.getTrainingType()));
        ((TextView) findViewById(R.id.tv_statistics)).setText(totals(this, record));
    }

    /**
     * The record's start and totals, a line each.
     */
    public static String totals(Context context, WorkOutRecordsEntity record) {
        // Distance is divided by 1000.0 before the "0.00" pattern, so 5234 becomes 5.234 first;
        // calories use "0.#", which drops a zero decimal.
        return context.getString(R.string.statistics_values,
                DateFormatter.format(record.getStartDate(), "yyyy-MM-dd HH:mm"),
                GoalCalculator.formatDuration(context, value(record.getTrainingSeconds())),
                NumberFormatter.format(value(record.getDistance()) / 1000.0, "0.00"),
                value(record.getStep()),
                NumberFormatter.format(record.getCalories() == null ? 0 : record.getCalories(), "0.#"),
                value(record.getHeartRate()), value(record.getMinHr()), value(record.getMaxHr()));
    }

    /**
     * Null fields become 0, so an incomplete record shows zeros instead of failing on unboxing.
     */
    private static int value(Integer number) {
        return number == null ? 0 : number;
    }
}
