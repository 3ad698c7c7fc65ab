/*
 * Plain holder pairing a reading time with a heart-rate value; SharedViewModel's heartRateEvent
 * channel carries it, and its date stays null until set.
 */
package com.dravelio.ring.common.db.entity;

import java.util.Date;

/**
 * One heart-rate reading from the ring.
 */
public class HeartRateEntity {
    private Date date;
    private int heartRate;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
}
