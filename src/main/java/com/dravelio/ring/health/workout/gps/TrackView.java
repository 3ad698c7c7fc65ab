/*
 * Keeps a growing list of track segments plus one current point, and redraws on each change.
 * onDraw finds the bounding box of all stored coordinates, including the current point. It maps
 * longitude to x and latitude to y with one scale for both axes, inside a 32 px margin, and flips
 * latitude so north is drawn up.
 */
package com.dravelio.ring.health.workout.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws track segments and the current point, scaled to fit the view.
 */
public class TrackView extends View {
    /**
     * Each entry is {lat1, lon1, lat2, lon2}, in the same layout that onDraw indexes.
     */
    private final List<double[]> segments = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double[] current;

    public TrackView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEC, 0xEF, 0xF1));
        paint.setStrokeWidth(8);
    }

    public void addSegment(double lat1, double lon1, double lat2, double lon2) {
        segments.add(new double[]{lat1, lon1, lat2, lon2});
        invalidate();
    }

    public void setCurrent(double lat, double lon) {
        // Stored as a zero-length segment so the bounds loop in onDraw treats it like any segment.
        current = new double[]{lat, lon, lat, lon};
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<double[]> all = new ArrayList<>(segments);
        if (current != null) {
            all.add(current);
        }
        if (all.isEmpty()) {
            return;
        }
        // Each bound starts at the opposite extreme of valid coordinates, so the first entry sets
        // all four.
        double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
        for (double[] s : all) {
            minLat = Math.min(minLat, Math.min(s[0], s[2]));
            maxLat = Math.max(maxLat, Math.max(s[0], s[2]));
            minLon = Math.min(minLon, Math.min(s[1], s[3]));
            maxLon = Math.max(maxLon, Math.max(s[1], s[3]));
        }
        // Example: a 400x600 view whose points span 0.002 degrees of latitude and 0.001 of
        // longitude gives scale = (400 - 64) / 0.002 = 168000 px per degree. The 1e-5 floor keeps
        // a lone point from dividing by zero.
        double scale = (Math.min(getWidth(), getHeight()) - 64) / Math.max(1e-5, Math.max(maxLat - minLat, maxLon - minLon));
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        for (double[] s : segments) {
            canvas.drawLine(x(s[1], minLon, scale), y(s[0], maxLat, scale), x(s[3], minLon, scale), y(s[2], maxLat, scale), paint);
        }
        if (current != null) {
            paint.setColor(Color.rgb(0xFF, 0x70, 0x43));
            canvas.drawCircle(x(current[1], minLon, scale), y(current[0], maxLat, scale), 16, paint);
        }
    }

    private float x(double lon, double minLon, double scale) {
        return (float) (32 + (lon - minLon) * scale);
    }

    private float y(double lat, double maxLat, double scale) {
        // Uses maxLat - lat so that larger latitudes get smaller y and are drawn higher.
        return (float) (32 + (maxLat - lat) * scale);
    }
}
