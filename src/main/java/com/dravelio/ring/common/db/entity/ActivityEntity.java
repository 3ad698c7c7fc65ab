/*
 * Plain holder for one day's steps, distance and calories, whose fields line up with the columns
 * of the activity table AppDatabase creates. The date stays null and the numbers stay zero until
 * set.
 */
package com.dravelio.ring.common.db.entity;

import java.util.Date;

/**
 * A day's activity totals as the ring reports them.
 */
public class ActivityEntity {
    private Date date;
    private int steps;
    private int distance;
    private float calories;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }
}
