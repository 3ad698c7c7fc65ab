/*
 * Bridges the platform location service to the workout's fix handling: one listener, held for the
 * activity's lifetime, wraps each GPS fix in LocationData and passes it to onLocationUpdate.
 * onCreate restores an unfinished workout before locating starts, so fixes arrive only after the
 * restore. onDestroy removes that same listener before the base class tears down. Without fine
 * location permission startLocating does nothing and no fixes arrive.
 */
package com.dravelio.ring.health.workout.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import location.LocationData;

/**
 * The map workout screens' locating: GPS fixes from LocationManager go to onLocationUpdate. It
 * starts with the screen, after an unfinished workout is restored.
 */
public abstract class LocatingWorkoutActivity extends GpsBaseMapWorkoutActivity {
    /**
     * A single instance, because removeUpdates must receive the same listener that was registered
     * for the updates to stop.
     */
    private final LocationListener locationListener = location -> onLocationUpdate(new LocationData(location));

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreUnfinished();
        startLocating();
    }

    @Override
    protected void onDestroy() {
        stopLocating();
        super.onDestroy();
    }

    @Override
    public void startLocating() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Asks for fixes at most every 1000 ms with a 0 m minimum distance, so fixes keep
            // coming while the user stands still.
            locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        }
    }

    @Override
    public void stopLocating() {
        locationManager().removeUpdates(locationListener);
    }

    private LocationManager locationManager() {
        return (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }
}
