/*
 * Shows a GPS workout on a Google MapView in the flMap container: track segments collect in a
 * point list, and once the map is ready that list becomes a polyline refreshed on every new
 * segment. Camera moves are dropped until then. The activity forwards its create, resume, pause
 * and destroy calls to the MapView.
 */
package com.dravelio.ring.health.workout.gps;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The GPS workout on a Google map. The track is kept until the map is ready, then drawn on it.
 */
public class GpsGoogleMapWorkoutActivity extends LocatingWorkoutActivity implements OnMapReadyCallback {
    /**
     * Filled whether or not the map is ready, so the polyline made in onMapReady shows the whole
     * track so far.
     */
    private final List<LatLng> points = new ArrayList<>();
    private MapView mapView;
    private GoogleMap map;
    private Polyline track;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        binding.flMap.addView(mapView);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        track = map.addPolyline(new PolylineOptions().addAll(points));
        drawCurrentLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 1: the record's track was drawn on a Google map.
     */
    @Override
    public int getActivityType() {
        return 1;
    }

    @Override
    public void drawPoint(double lat, double lon) {
        if (map != null) {
            // Before the map is ready the point is dropped, not queued; zoom level 17 is used for
            // every move.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 17));
        }
    }

    @Override
    public void drawTrackSegment(double lastLatitude, double lastLongitude, double latitude, double longitude) {
        // Only the first segment adds its start, so n segments give n + 1 points, e.g. two
        // segments give three; later starts are taken to be the previous end.
        if (points.isEmpty()) {
            points.add(new LatLng(lastLatitude, lastLongitude));
        }
        points.add(new LatLng(latitude, longitude));
        if (track != null) {
            track.setPoints(points);
        }
    }
}
