package com.dravelio.ring.common.db.entity;

import java.util.Date;

/**
 * One cycle setting: the last period's first day, the period length and the cycle length in days.
 */
public class PhysiologicalPeriodEntity {
    private Date lastMenstrualDate;
    private int menstrualPeriod;
    private int physiologicalPeriod;

    public Date getLastMenstrualDate() {
        return lastMenstrualDate;
    }

    public void setLastMenstrualDate(Date lastMenstrualDate) {
        this.lastMenstrualDate = lastMenstrualDate;
    }

    public int getMenstrualPeriod() {
        return menstrualPeriod;
    }

    public void setMenstrualPeriod(int menstrualPeriod) {
        this.menstrualPeriod = menstrualPeriod;
    }

    public int getPhysiologicalPeriod() {
        return physiologicalPeriod;
    }

    public void setPhysiologicalPeriod(int physiologicalPeriod) {
        this.physiologicalPeriod = physiologicalPeriod;
    }
}
