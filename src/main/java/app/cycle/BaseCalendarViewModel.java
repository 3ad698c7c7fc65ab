package app.cycle;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;
import com.dravelio.ring.miunda.R;
import com.haibin.calendarview.Calendar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dates.DateFormatter;
import periods.CycleHelper;
import repository.PhysiologicalPeriodRepository;

/**
 * Builds the cycle calendar (one day bean per day, coloured by phase) from the stored cycle.
 */
public abstract class BaseCalendarViewModel {
    protected Date now = new Date();
    protected int periodColor;
    protected int predictedColor;
    protected int ovulationColor;
    protected int fertileColor;

    /**
     * One Calendar per day from January 1 of start's year to December 31 of end's year, keyed
     * yyyyMMdd. From the stored last period on, each cycle has its period days (the first cycle's
     * period, then predicted ones), its fertile window and its ovulation day; others have colour 0.
     */
    public void loadCalendarData(Context context, Calendar start, Calendar end) {
        periodColor = ContextCompat.getColor(context, R.color.physiological_period);
        predictedColor = ContextCompat.getColor(context, R.color.physiological_predicted);
        ovulationColor = ContextCompat.getColor(context, R.color.physiological_ovulation);
        fertileColor = ContextCompat.getColor(context, R.color.physiological_fertile);
        PhysiologicalPeriodEntity cycle = new PhysiologicalPeriodRepository().getLatest();

        java.util.Calendar day = java.util.Calendar.getInstance();
        day.clear();
        day.set(start.getYear(), java.util.Calendar.JANUARY, 1);
        int offset = cycle == null ? 0 : DateFormatter.dayIndex(day.getTime()) - DateFormatter.dayIndex(cycle.getLastMenstrualDate());
        Map<String, Calendar> map = new HashMap<>();
        for (; day.get(java.util.Calendar.YEAR) <= end.getYear(); day.add(java.util.Calendar.DAY_OF_MONTH, 1), offset++) {
            Calendar calendar = new Calendar();
            calendar.setYear(day.get(java.util.Calendar.YEAR));
            calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
            calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
            if (cycle != null) {
                calendar.setSchemeColor(phaseColor(offset, cycle.getMenstrualPeriod(), cycle.getPhysiologicalPeriod()));
            }
            map.put(calendar.toString(), calendar);
        }
        onSchemesChanged(map);
    }

    private int phaseColor(int offset, int periodDays, int cycleDays) {
        if (offset < 0) {
            return 0;
        }
        int position = offset % cycleDays;
        if (position < periodDays) {
            return offset < cycleDays ? periodColor : predictedColor;
        } else if (position == cycleDays - CycleHelper.OVULATION) {
            return ovulationColor;
        } else if (position >= cycleDays - CycleHelper.FERTILE_START && position <= cycleDays - CycleHelper.FERTILE_END) {
            return fertileColor;
        }
        return 0;
    }

    protected List<Map.Entry<String, Calendar>> toEntryList(Map<String, Calendar> map) {
        List<Map.Entry<String, Calendar>> list = new ArrayList<>(map.entrySet());
        list.sort(Map.Entry.comparingByKey());
        return list;
    }

    /**
     * Describes today's place in the cycle through showMessage: the day of the current period, or
     * the days until the next one (null when no period lies ahead).
     */
    protected void markSchemes(List<Map.Entry<String, Calendar>> list) {
        Context context = RingApplication.getContext();
        int today = CycleHelper.findTodayIndex(now, list);
        for (int i = today; i < list.size(); i++) {
            if (!isPeriod(list.get(i).getValue())) {
                continue;
            }
            if (i > today) {
                showMessage(context.getString(R.string.physiological_status_next_period, i - today));
                return;
            }
            int first = today;
            while (first > 0 && isPeriod(list.get(first - 1).getValue())) {
                first--;
            }
            showMessage(context.getString(R.string.physiological_status_period_day, today - first + 1));
            return;
        }
        showMessage(null);
    }

    private boolean isPeriod(Calendar calendar) {
        return calendar.getSchemeColor() == periodColor || calendar.getSchemeColor() == predictedColor;
    }

    protected abstract void showMessage(String message);

    protected abstract void onSchemesChanged(Map<String, Calendar> map);
}
