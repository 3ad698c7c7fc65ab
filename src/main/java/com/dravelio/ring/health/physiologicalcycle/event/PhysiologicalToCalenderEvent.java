package com.dravelio.ring.health.physiologicalcycle.event;

/**
 * Posted when the guide is done and the calendar opens: the cycle data changed.
 */
public class PhysiologicalToCalenderEvent {
}
