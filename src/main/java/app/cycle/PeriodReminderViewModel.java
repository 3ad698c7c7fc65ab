/*
 * Loads the stored reminder settings once and exposes the four reminder toggles and the reminder
 * time as LiveData for a settings screen. The save methods write into the same in-memory remind
 * entity, and only saveToggles persists it, so time changes reach storage through a later
 * saveToggles call. scheduleSafely reads the latest period record and derives four reminder dates
 * from its last start date and cycle length. It shifts each date by the reminder time of day, then
 * sets or cancels one alarm for each reminder kind.
 */
package app.cycle;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;
import com.dravelio.ring.common.db.entity.PhysiologicalRemindEntity;
import com.dravelio.ring.miunda.R;

import repository.PhysiologicalPeriodRepository;
import repository.PhysiologicalRemindRepository;
import dates.DateFormatter;
import logging.AppLogger;
import periods.ReminderAlarms;

import java.util.Date;

public class PeriodReminderViewModel {
    PhysiologicalRemindRepository repository = new PhysiologicalRemindRepository();
    /**
     * Field initializers run in declaration order, so repository already exists when load() is
     * called here.
     */
    PhysiologicalRemindEntity remind = repository.load();
    private MutableLiveData<Boolean> menstrual = new MutableLiveData<>();
    private MutableLiveData<Boolean> ovulation = new MutableLiveData<>();
    private MutableLiveData<Boolean> ovulationDay = new MutableLiveData<>();
    private MutableLiveData<Boolean> ovulationEnd = new MutableLiveData<>();

    private MutableLiveData<TimeOfDay> time = new MutableLiveData<>();
    private MutableLiveData<TimeOfDay> defaultTime = new MutableLiveData<>();

    private void scheduleReminders() {
        PhysiologicalPeriodEntity periodEntity=loadPeriodEntity();
        // With no stored period record there are no dates to compute, so existing alarms are left
        // as they are.
        if(periodEntity==null) {
            return;
        }

        Context context = RingApplication.getContext();
        Date startDate = periodEntity.getLastMenstrualDate();
        int period = periodEntity.getPhysiologicalPeriod();
        int days=periodEntity.getMenstrualPeriod();

        AppLogger.debug("startDate: "+startDate);

        // Reminder time as minutes after midnight; an unset hour or minute takes postDefaultTime's 10:00.
        int minuteOfDay = (remind.getHour() == null ? 10 : remind.getHour()) * 60 + (remind.getMinute() == null ? 0 : remind.getMinute());
        // Each date is computed from the last start date and the cycle length, then shifted by
        // minuteOfDay; for example, a reminder time of 8:30 gives 8 * 60 + 30 = 510 minutes.
        Date menstrualDate = ReminderAlarms.menstrualDate(startDate, period);
        menstrualDate = DateFormatter.addMinutes(menstrualDate, minuteOfDay);
        Date ovulationDate = ReminderAlarms.ovulationDate(startDate, period);
        ovulationDate = DateFormatter.addMinutes(ovulationDate, minuteOfDay);
        Date ovulationDayDate = ReminderAlarms.ovulationDayDate(startDate,period);
        ovulationDayDate=  DateFormatter.addMinutes(ovulationDayDate, minuteOfDay);
        Date ovulationEndDate = ReminderAlarms.ovulationEndDate(startDate,period);
        ovulationEndDate=  DateFormatter.addMinutes(ovulationEndDate, minuteOfDay);

        // All four kinds follow the same pattern: the tag is cancelled in both branches, and only
        // an enabled toggle schedules a new alarm under that tag with its title and its own fixed
        // number.
        if (remind.getMenstrual()) {
            ReminderAlarms.cancel(context, "Physiological");
            ReminderAlarms.schedule(context, context.getString(R.string.physiological_menstrual_reminder_title), "Physiological", 65536L,
                    menstrualDate.getTime());
        } else {
            ReminderAlarms.cancel(context, "Physiological");
        }
        if (remind.getOvulation()) {
            ReminderAlarms.cancel(context, "ovulation");
            ReminderAlarms.schedule(context, context.getString(R.string.physiological_ovulation_reminder_title), "ovulation", 131072L,
                    ovulationDate.getTime());
        } else {
            ReminderAlarms.cancel(context, "ovulation");
        }
        if (remind.getOvulationDay()) {
            ReminderAlarms.cancel(context, "ovulation_day");
            ReminderAlarms.schedule(context, context.getString(R.string.physiological_ovulation_day_reminder_title), "ovulation_day", 196608L,
                    ovulationDayDate.getTime());
        } else {
            ReminderAlarms.cancel(context, "ovulation_day");
        }
        if (remind.getOvulationEnd()) {
            ReminderAlarms.cancel(context, "ovulation_END");
            ReminderAlarms.schedule(context, context.getString(R.string.physiological_ovulation_end_reminder_title), "ovulation_END", 262144L,
                    ovulationEndDate.getTime());
        } else {
            ReminderAlarms.cancel(context, "ovulation_END");
        }
    }

    private void postTime() {
        // Both hour and minute must be set; otherwise time keeps its current value, and the screen
        // can fall back to postDefaultTime.
        if (remind.getMinute() == null ||
                remind.getHour() == null) {
            return;
        }
        int hour = remind.getHour();
        int minute = remind.getMinute();
        time.postValue(new PeriodReminderViewModel.TimeOfDay(hour, minute));
    }

    public void scheduleSafely() {
        // Any exception raised while scheduling is printed and not rethrown.
        try {
            scheduleReminders();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The post helpers skip null toggles, which leaves that LiveData without a value.
     */
    public void loadToggles() {
        postMenstrual(remind.getMenstrual());
        postOvulation(remind.getOvulation());
        postOvulationDay(remind.getOvulationDay());
        postOvulationEnd(remind.getOvulationEnd());
    }

    public void saveToggles(boolean menstrual, boolean ovulation, boolean ovulationDay, boolean ovulationEnd) {
        remind.setMenstrual(menstrual);
        remind.setOvulation(ovulation);
        remind.setOvulationDay(ovulationDay);
        remind.setOvulationEnd(ovulationEnd);

        // enable is false only when all four toggles are off; turning on any single one sets it to
        // true.
        if (!menstrual && !ovulation && !ovulationDay && !ovulationEnd) {
            remind.setEnable(false);
        } else {
            remind.setEnable(true);
        }
        // The whole entity is saved, including any hour and minute stored earlier by saveTime.
        repository.save(remind);
    }

    public void saveTime(int hour, int minute) {
        // Changes only the loaded entity and posts the new time; nothing is persisted here.
        remind.setHour(hour);
        remind.setMinute(minute);
        time.postValue(new PeriodReminderViewModel.TimeOfDay(hour, minute));
    }

    public void postDefaultTime() {
        // Unlike postTime, this fills in missing parts, so a fully unset time shows as 10:00.
        int hour = remind.getHour()==null?10:remind.getHour();
        int minute = remind.getMinute()==null?0:remind.getMinute();
        defaultTime.postValue(new PeriodReminderViewModel.TimeOfDay(hour, minute));
    }

    /**
     * An inner, non-static class, so each instance holds a reference to its view model.
     */
    public class TimeOfDay {
        int hour;
        int minute;

        public TimeOfDay(int h, int m) {
            hour = h;
            minute = m;
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }
    }

    private PhysiologicalPeriodEntity loadPeriodEntity() {
        // A new repository is created on each call; scheduleReminders null-checks the result.
        PhysiologicalPeriodRepository periodRepository = new PhysiologicalPeriodRepository();
        return periodRepository.getLatest();
    }

    private void postOvulationEnd(Boolean bool) {
        if (bool == null)
            return;
        ovulationEnd.postValue(bool);
    }

    private void postMenstrual(Boolean bool) {
        if (bool == null)
            return;
        menstrual.postValue(bool);
    }

    private void postOvulationDay(Boolean bool) {
        if (bool == null)
            return;
        ovulationDay.postValue(bool);
    }

    private void postOvulation(Boolean bool) {
        if (bool == null)
            return;
        ovulation.postValue(bool);
    }

    public MutableLiveData<Boolean> getOvulationEnd() {
        return ovulationEnd;
    }

    public MutableLiveData<Boolean> getMenstrual() {
        return menstrual;
    }

    public MutableLiveData<Boolean> getOvulationDay() {
        return ovulationDay;
    }

    public MutableLiveData<Boolean> getOvulation() {
        return ovulation;
    }

    public MutableLiveData<PeriodReminderViewModel.TimeOfDay> getTime() {
        return time;
    }

    public MutableLiveData<PeriodReminderViewModel.TimeOfDay> getDefaultTime() {
        return defaultTime;
    }

    public void loadTime() {
        postTime();
    }

    public void setEnabled(boolean enabled) {
        // Only updates the in-memory entity; it is stored on the next saveToggles, which also
        // recomputes enable from the toggles.
        remind.setEnable(enabled);
    }
}
