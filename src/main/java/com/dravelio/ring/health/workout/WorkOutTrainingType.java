/*
 * Maps each code sent to the ring to whether the workout uses GPS and which values it records.
 * Every static lookup goes through of, a scan of values(), so an unknown code gives null there and
 * each caller picks its own fallback: not GPS, ALL, or an empty name.
 */
package com.dravelio.ring.health.workout;

import android.content.Context;

import com.dravelio.ring.miunda.R;

/**
 * The workout types the ring knows, by the code it is sent. R.array.training_names names them in
 * this order.
 */
public enum WorkOutTrainingType {
    WALKING(0, false, WorkOutDataType.NO_PACE_AND_DISTANCE),
    RUNNING(1, false, WorkOutDataType.NO_PACE_AND_DISTANCE),
    CYCLING(2, false, WorkOutDataType.NO_STEPS),
    GPS_WALKING(3, true, WorkOutDataType.ALL),
    GPS_ON_FOOT(4, true, WorkOutDataType.ALL),
    GPS_RUNNING(5, true, WorkOutDataType.ALL),
    GPS_TRAIL_RUNNING(6, true, WorkOutDataType.ALL),
    GPS_CYCLING(7, true, WorkOutDataType.NO_STEPS);

    private final int value;
    private final boolean gps;
    private final WorkOutDataType dataType;

    WorkOutTrainingType(int value, boolean gps, WorkOutDataType dataType) {
        this.value = value;
        this.gps = gps;
        this.dataType = dataType;
    }

    public int getValue() {
        return value;
    }

    public static boolean isGpsWorkOut(int trainingType) {
        WorkOutTrainingType type = of(trainingType);
        return type != null && type.gps;
    }

    /**
     * ALL for an unknown code.
     */
    public static WorkOutDataType getWorkOutDataType(int trainingType) {
        WorkOutTrainingType type = of(trainingType);
        return type == null ? WorkOutDataType.ALL : type.dataType;
    }

    /**
     * The type's name from R.array.training_names; empty for an unknown code.
     */
    public static String getName(Context context, int trainingType) {
        WorkOutTrainingType type = of(trainingType);
        // The name is taken by ordinal, not by code; they match here, e.g. CYCLING is 2 for both,
        // so reordering the constants or the array shifts names.
        return type == null ? "" : context.getResources().getStringArray(R.array.training_names)[type.ordinal()];
    }

    /**
     * Codes are distinct, so the first match is the only match; null means no constant has the
     * code.
     */
    private static WorkOutTrainingType of(int trainingType) {
        for (WorkOutTrainingType type : values()) {
            if (type.value == trainingType) {
                return type;
            }
        }
        return null;
    }
}
