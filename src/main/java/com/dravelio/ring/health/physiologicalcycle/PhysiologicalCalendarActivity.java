/*
 * Drives the cycle calendar from two view models: PeriodCalendarViewModel posts the shown year and
 * month, its title, a message and a map of day schemes, and PeriodReminderViewModel posts four
 * reminder toggles and the reminder time. Observers set up in initBinding update the views on
 * every post; loadData picks the current month and starts both loads. Each month or schemes change
 * rebuilds the whole day grid in showMonth, and every reminder edit saves the time and all four
 * switches together.
 */
package com.dravelio.ring.health.physiologicalcycle;

import android.app.TimePickerDialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.databinding.ActivityPhysiologicalCalendarBinding;
import com.dravelio.ring.miunda.R;
import com.haibin.calendarview.Calendar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.cycle.PeriodCalendarViewModel;
import app.cycle.PeriodReminderViewModel;
import appbar.AppBarHelper;
import periods.CycleHelper;
import util.DensityUtil;

/**
 * The cycle calendar: a month of days coloured by phase, with previous/next, and the reminder
 * switches and time; its cycle button opens the guide again.
 */
public class PhysiologicalCalendarActivity extends BaseVbActivity<ActivityPhysiologicalCalendarBinding> {
    private final PeriodCalendarViewModel calendar = new PeriodCalendarViewModel();
    private final PeriodReminderViewModel reminder = new PeriodReminderViewModel();
    /**
     * Keyed by year, two-digit month and two-digit day run together, as showMonth builds keys;
     * empty until the first schemes post, then replaced whole.
     */
    private Map<String, Calendar> schemes = new HashMap<>();
    private int year;
    private int month;
    private int hour;
    private int minute;

    @Override
    protected void initBinding() {
        new AppBarHelper(binding.appLayout.appbar).setTitleViews(binding.appLayout.tvTitle, binding.appLayout.tvExpandedTitle);
        binding.appLayout.tvTitle.setText(R.string.physiological_calendar_title);
        binding.appLayout.tvExpandedTitle.setText(R.string.physiological_calendar_title);
        binding.appLayout.ivTitleBack.setImageResource(R.drawable.ic_back);
        binding.appLayout.ivTitleBack.setOnClickListener(v -> finish());
        // The calendar finishes itself, so the guide takes its place instead of sitting above it.
        binding.btnCycleSetting.setOnClickListener(v -> {
            startActivity(PhysiologicalGuideActivity.getCallingIntent(this));
            finish();
        });
        binding.btnPrevious.setOnClickListener(v -> calendar.previousMonth());
        binding.btnNext.setOnClickListener(v -> calendar.nextMonth());
        // 24-hour picker opened at the shown time; a pick stores the fields and saves, while the
        // label changes only through showTime.
        binding.tvRemindTime.setOnClickListener(v -> new TimePickerDialog(this, (picker, h, m) -> {
            hour = h;
            minute = m;
            saveReminders();
        }, hour, minute, true).show());
        // A click has already toggled the switch when the listener runs, so saveReminders reads
        // the new state of all four.
        binding.swRemindMenstrual.setOnClickListener(v -> saveReminders());
        binding.swRemindOvulation.setOnClickListener(v -> saveReminders());
        binding.swRemindOvulationDay.setOnClickListener(v -> saveReminders());
        binding.swRemindOvulationEnd.setOnClickListener(v -> saveReminders());

        calendar.getMonthTitle().observe(this, binding.tvMonthTitle::setText);
        calendar.getMessage().observe(this, binding.tvCalendarMessage::setText);
        calendar.getYearMonth().observe(this, yearMonth -> showMonth(yearMonth.getYear(), yearMonth.getMonth()));
        calendar.getSchemes().observe(this, map -> {
            schemes = map;
            showMonth(year, month);
        });
        reminder.getMenstrual().observe(this, binding.swRemindMenstrual::setChecked);
        reminder.getOvulation().observe(this, binding.swRemindOvulation::setChecked);
        reminder.getOvulationDay().observe(this, binding.swRemindOvulationDay::setChecked);
        reminder.getOvulationEnd().observe(this, binding.swRemindOvulationEnd::setChecked);
        // Both the default and the saved time feed showTime; whichever posts last sets the label
        // and the fields.
        reminder.getDefaultTime().observe(this, this::showTime);
        reminder.getTime().observe(this, this::showTime);
    }

    @Override
    protected void loadData() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        // java.util.Calendar counts months from 0, so MONTH 2 becomes month 3 for the model and
        // showMonth.
        calendar.initYearMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
        showMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
        Calendar start = new Calendar();
        start.setYear(getResources().getInteger(R.integer.calendar_min_year));
        Calendar end = new Calendar();
        end.setYear(getResources().getInteger(R.integer.calendar_max_year));
        calendar.loadCalendarData(this, start, end);
        reminder.loadToggles();
        reminder.postDefaultTime();
        reminder.loadTime();
    }

    /** Saves the switches with the shown time, then schedules or cancels the alarms. */
    private void saveReminders() {
        reminder.saveTime(hour, minute);
        reminder.saveToggles(binding.swRemindMenstrual.isChecked(), binding.swRemindOvulation.isChecked(),
                binding.swRemindOvulationDay.isChecked(), binding.swRemindOvulationEnd.isChecked());
        reminder.scheduleSafely();
    }

    private void showTime(PeriodReminderViewModel.TimeOfDay time) {
        hour = time.getHour();
        minute = time.getMinute();
        binding.tvRemindTime.setText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
    }

    /** Lays out the month's days in weeks from Sunday, each with its phase background. */
    private void showMonth(int y, int m) {
        year = y;
        month = m;
        calendar.updateMonthTitle(this, y, m);
        binding.glDays.removeAllViews();
        // first is the day index of the month's first day; floorMod gives the blank cells before
        // it in a week starting Sunday, e.g. first 3 gives (3 + 4) mod 7 = 0 blanks and first 0
        // gives 4, always in 0 to 6.
        int first = calendar.getDayOfMonthIndex(y, m);
        // Day index 0, 1970-01-01, was a Thursday.
        for (int i = Math.floorMod(first + 4, 7); i > 0; i--) {
            addCell("", R.drawable.bg_physiological_day_none, false);
        }
        java.util.Calendar days = java.util.Calendar.getInstance();
        // clear drops the current time fields so the calendar holds exactly day 1 of the month; m
        // - 1 converts back to 0-based.
        days.clear();
        days.set(y, m - 1, 1);
        for (int d = 1; d <= days.getActualMaximum(java.util.Calendar.DAY_OF_MONTH); d++) {
            // Locale.US keeps the digits ASCII, so month 3 and day 5 give a key ending in "0305"
            // that matches the map.
            Calendar day = schemes.get(String.format(Locale.US, "%d%02d%02d", y, m, d));
            // A day with no scheme gets the plain background; the cell is bold when its day index,
            // first + d - 1, equals the model's today index.
            addCell(String.valueOf(d), day == null ? R.drawable.bg_physiological_day_none : CycleHelper.getDayBackground(this, day),
                    first + d - 1 == calendar.getToday());
        }
    }

    /**
     * Width 0 with column weight 1 lets cells share a row equally; each is 40dp high with 2dp
     * margins and fills the next free grid slot.
     */
    private void addCell(String text, int background, boolean today) {
        TextView cell = new TextView(this);
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setBackgroundResource(background);
        cell.setTypeface(null, today ? Typeface.BOLD : Typeface.NORMAL);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.height = DensityUtil.dpToPx(this, 40);
        int margin = DensityUtil.dpToPx(this, 2);
        params.setMargins(margin, margin, margin, margin);
        binding.glDays.addView(cell, params);
    }
}
