package com.dravelio.ring.common.db.entity;

/**
 * The ring's heart-rate alert: on or off, and the threshold in bpm.
 */
public class HeartRateAlertEntity {
    private final boolean enable;
    private final int hr;

    public HeartRateAlertEntity(boolean enable, int hr) {
        this.enable = enable;
        this.hr = hr;
    }

    public boolean getEnable() {
        return enable;
    }

    public int getHr() {
        return hr;
    }
}
