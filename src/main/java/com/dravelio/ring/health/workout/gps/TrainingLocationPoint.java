/*
 * Holds one position fix of a workout track together with flags the caller sets to record whether
 * and why the fix was dropped. Position, speed, accuracy and altitude are fixed at construction.
 * The flags change only through the setters, and the shown getters read back only position and
 * altitude.
 */
package com.dravelio.ring.health.workout.gps;

/**
 * One fix of a workout track and why it was left out, if it was. A 0,0 point marks a pause.
 */
public class TrainingLocationPoint {
    private double latitude;
    private double longitude;
    private float speed;
    private float accuracy;
    private double altitude;
    /**
     * Begins true; pause and the three rejection flags begin false until a setter changes them.
     */
    private boolean start = true;
    private boolean pause;
    private boolean accuracyBigger;
    private boolean samePoint;
    private boolean farPoint;

    public TrainingLocationPoint(double latitude, double longitude, float speed, float accuracy, double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.altitude = altitude;
    }

    /**
     * Leaves speed, accuracy and altitude at 0, which suits a position-only point such as a pause
     * marker.
     */
    public TrainingLocationPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setStart(boolean start) {
        this.start = start;
    }

    public void setPause(boolean pause) {
        this.pause = pause;
    }

    public void setAccuracyBigger(boolean accuracyBigger) {
        this.accuracyBigger = accuracyBigger;
    }

    public void setSamePoint(boolean samePoint) {
        this.samePoint = samePoint;
    }

    public void setFarPoint(boolean farPoint) {
        this.farPoint = farPoint;
    }
}
