// Stand-in for the ring SDK's training-day goals bean (com.crrepa.ble is not served).
package com.crrepa.ble.conn.bean;

public class CRPTrainingDayGoalsInfo extends CRPDailyGoalsInfo {
    private boolean enable;
    private byte trainingDays;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public byte getTrainingDays() {
        return trainingDays;
    }

    public void setTrainingDays(byte trainingDays) {
        this.trainingDays = trainingDays;
    }
}
