package com.dravelio.ring.health.workout.gps;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The GPS workout where Google's map is not available: the track and the current point on a
 * plain view instead of a map.
 */
public class GpsAMapWorkoutActivity extends LocatingWorkoutActivity {
    private TrackView trackView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        trackView = new TrackView(this);
        super.onCreate(savedInstanceState);
        binding.flMap.addView(trackView);
    }

    /**
     * 2: the record's track was drawn without a map.
     */
    @Override
    public int getActivityType() {
        return 2;
    }

    @Override
    public void drawPoint(double lat, double lon) {
        trackView.setCurrent(lat, lon);
    }

    @Override
    public void drawTrackSegment(double lastLatitude, double lastLongitude, double latitude, double longitude) {
        trackView.addSegment(lastLatitude, lastLongitude, latitude, longitude);
    }
}
