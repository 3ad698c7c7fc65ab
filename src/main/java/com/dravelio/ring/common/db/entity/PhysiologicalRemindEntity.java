/*
 * Carries the reminder time and the flags for each reminder kind, in the same order as the columns
 * of the physiological_remind table. Every field is boxed, so unboxing an unset value throws
 * NullPointerException.
 */
package com.dravelio.ring.common.db.entity;

/**
 * The cycle reminder settings; a value never set is null.
 */
public class PhysiologicalRemindEntity {
    /**
     * Hour and minute are kept as separate values, and nothing here limits them to a clock's
     * range.
     */
    private Integer hour;
    private Integer minute;
    private Boolean menstrual;
    private Boolean ovulation;
    private Boolean ovulationDay;
    private Boolean ovulationEnd;
    /**
     * enable is stored apart from the per-kind flags above; this class never combines them.
     */
    private Boolean enable;

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public void setMinute(Integer minute) {
        this.minute = minute;
    }

    public Boolean getMenstrual() {
        return menstrual;
    }

    public void setMenstrual(Boolean menstrual) {
        this.menstrual = menstrual;
    }

    public Boolean getOvulation() {
        return ovulation;
    }

    public void setOvulation(Boolean ovulation) {
        this.ovulation = ovulation;
    }

    public Boolean getOvulationDay() {
        return ovulationDay;
    }

    public void setOvulationDay(Boolean ovulationDay) {
        this.ovulationDay = ovulationDay;
    }

    public Boolean getOvulationEnd() {
        return ovulationEnd;
    }

    public void setOvulationEnd(Boolean ovulationEnd) {
        this.ovulationEnd = ovulationEnd;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
