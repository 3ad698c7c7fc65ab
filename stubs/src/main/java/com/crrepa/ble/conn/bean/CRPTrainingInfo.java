// Stand-in for the ring SDK's workout report (com.crrepa.ble is not served).
package com.crrepa.ble.conn.bean;

import java.util.List;

/**
 * One workout as the ring reports it. Times are epoch milliseconds; an end time of 0 means the
 * workout is still running. validTime is in seconds.
 */
public class CRPTrainingInfo {
    private final int type;
    private final long startTime;
    private final long endTime;
    private final int validTime;
    private final int steps;
    private final int distance;
    private final float calories;
    private final List<Integer> hrList;
    private final int goalType;
    private final int goalValue;

    public CRPTrainingInfo(int type, long startTime, long endTime, int validTime, int steps, int distance,
                           float calories, List<Integer> hrList, int goalType, int goalValue) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.validTime = validTime;
        this.steps = steps;
        this.distance = distance;
        this.calories = calories;
        this.hrList = hrList;
        this.goalType = goalType;
        this.goalValue = goalValue;
    }

    public int getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getValidTime() {
        return validTime;
    }

    public int getSteps() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public List<Integer> getHrList() {
        return hrList;
    }

    public int getGoalType() {
        return goalType;
    }

    public int getGoalValue() {
        return goalValue;
    }
}
