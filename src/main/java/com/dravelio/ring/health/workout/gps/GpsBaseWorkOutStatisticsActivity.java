/*
 * Reuses BandDataStatisticsActivity's screen and totals; its createIntent only changes the target
 * class and stores the record id under the same "record_id" extra the parent reads.
 */
package com.dravelio.ring.health.workout.gps;

import android.content.Context;
import android.content.Intent;

import com.dravelio.ring.health.BandDataStatisticsActivity;

/**
 * A saved GPS workout's totals.
 */
public class GpsBaseWorkOutStatisticsActivity extends BandDataStatisticsActivity {

    public static Intent createIntent(Context context, int recordId, int activityType, boolean fromHistory) {
        return new Intent(context, GpsBaseWorkOutStatisticsActivity.class).putExtra("record_id", recordId);
    }
}
