package com.dravelio.ring.health.workout;

/**
 * Which values a workout type records: everything, no GPS pace and distance, or no steps.
 */
public enum WorkOutDataType {
    ALL, NO_PACE_AND_DISTANCE, NO_STEPS
}
