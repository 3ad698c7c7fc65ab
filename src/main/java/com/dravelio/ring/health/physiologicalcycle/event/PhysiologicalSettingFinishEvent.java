package com.dravelio.ring.health.physiologicalcycle.event;

/**
 * Posted by the guide steps: whether the cycle setting is complete.
 */
public class PhysiologicalSettingFinishEvent {
    private final boolean finish;

    public PhysiologicalSettingFinishEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean isFinish() {
        return finish;
    }
}
