/*
 * Robolectric tests of the cycle feature across the today card, the setup guide, the calendar and
 * the reminders. Setup makes io work run at once, routes computation timing to a test scheduler so
 * that delays only pass when a test advances it, and empties both cycle tables. Dates come from
 * day(offset), local midnight relative to today, so every expected value moves with the real date.
 * storeCycle(-30, 5, 28) is the shared fixture: a 5-day period that began 30 days ago in a 28-day
 * cycle.
 */
package com.dravelio.ring.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.AppDatabase;
import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalCalendarActivity;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalGuideActivity;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalGuideSettingFragment;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalToCalenderEvent;
import com.dravelio.ring.miunda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import dates.DateFormatter;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import options.PhysiologicalOptions;
import periods.ReminderAlarms;
import repository.PhysiologicalPeriodRepository;
import repository.PhysiologicalRemindRepository;

@RunWith(RobolectricTestRunner.class)
public class PhysiologicalCycleTest {
    /**
     * Stands in for the computation scheduler; its clock moves only through advanceTimeBy.
     */
    private final TestScheduler timer = new TestScheduler();

    @Before
    public void setUp() {
        // Trampoline runs io work on the calling thread, so database loads finish inside the click
        // or idle that starts them.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
        // The database helper is a static singleton, so its rows outlive a test.
        AppDatabase.getInstance().getWritableDatabase().execSQL("DELETE FROM physiological_period");
        AppDatabase.getInstance().getWritableDatabase().execSQL("DELETE FROM physiological_remind");
    }

    @After
    public void tearDown() {
        // Puts the default schedulers back so later tests get the real ones.
        RxJavaPlugins.reset();
    }

    @Test
    public void cardShowsNoDataUntilSetUpThenNineDaysByPhaseAfterTheCalendarEvent() {
        View card = openToday().findViewById(R.id.card_physiological);
        // With no stored cycle, the card shows its no-data view and text.
        assertEquals(View.VISIBLE, card.findViewById(R.id.fr_no_data).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.rl_physiological).getVisibility());
        assertEquals(string(R.string.physiological_no_data), text(card, R.id.tv_today_data_description));

        storeCycle(-30, 5, 28);
        // Posting the calendar event is what makes the card reload the stored cycle.
        RingApplication.sharedViewModel.physiologicalEvents.postValue(new PhysiologicalToCalenderEvent());
        idle();
        // The reload waits 200 ms on the test scheduler: at 199 ms the cycle view is still hidden,
        // and one more millisecond shows it.
        timer.advanceTimeBy(199, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(View.GONE, card.findViewById(R.id.rl_physiological).getVisibility());
        timer.advanceTimeBy(1, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(View.GONE, card.findViewById(R.id.fr_no_data).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_physiological).getVisibility());
        // Window: cycle days 26..34 of a 28-day cycle; days 28..30 (today) passed, 31..32 ahead.
        int[] colors = {R.color.physiological_day_none, R.color.physiological_day_none,
                R.color.physiological_period, R.color.physiological_period, R.color.physiological_period,
                R.color.physiological_predicted, R.color.physiological_predicted,
                R.color.physiological_day_none, R.color.physiological_day_none};
        // Index i is offset i - 4 from today. With day 0 thirty days ago, the next period starts
        // at day 28, which is offset -2, and runs five days to offset 2: indices 2 to 4, up to
        // today, take the period colour, and indices 5 and 6, after today, take the predicted one.
        int[] ids = {R.id.physiological_1, R.id.physiological_2, R.id.physiological_3, R.id.physiological_4,
                R.id.physiological_5, R.id.physiological_6, R.id.physiological_7, R.id.physiological_8, R.id.physiological_9};
        for (int i = 0; i < ids.length; i++) {
            // Each cell's background must be a GradientDrawable with a solid colour, because
            // background() reads it that way.
            assertEquals("day " + i, color(colors[i]), background(card.findViewById(ids[i])));
        }
        // The labels mark the window's edges, four days before and four days after today.
        assertEquals(DateFormatter.format(day(-4), "MM/dd"), text(card, R.id.tv_start_date));
        assertEquals(DateFormatter.format(day(4), "MM/dd"), text(card, R.id.tv_end_date));
        assertEquals(RingApplication.getContext().getString(R.string.physiological_current_status_days, 5),
                text(card, R.id.tv_today_data_description));
        // Today is the third day of that period, after offsets -2 and -1.
        assertEquals(RingApplication.getContext().getString(R.string.physiological_status_period_day, 3),
                text(card, R.id.tv_physiological_description));
    }

    @Test
    public void guideCollectsTheCycleThenSavesItCancelsRemindersAndOpensTheCalendar() {
        AppCompatActivity today = openToday();
        // With no cycle stored, tapping the card starts the guide; the calendar test shows that a
        // stored cycle leads to the calendar instead.
        today.findViewById(R.id.card_physiological).performClick();
        Intent intent = shadowOf(today).getNextStartedActivity();
        assertEquals(PhysiologicalGuideActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so this first guide can be destroyed once it has opened the
        // calendar.
        ActivityController<PhysiologicalGuideActivity> firstGuide = Robolectric.buildActivity(PhysiologicalGuideActivity.class, intent).setup();
        PhysiologicalGuideActivity guide = firstGuide.get();
        idle();
        TextView next = guide.findViewById(R.id.btn_physiological_start);
        assertEquals(string(R.string.gps_training_start), next.getText().toString());
        next.performClick();
        idle();
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.physiological_guide_content)
                instanceof PhysiologicalGuideSettingFragment);
        assertEquals(string(R.string.physiological_next), next.getText().toString());
        // On the setting step the same button reads next and stays disabled until all three values
        // are set.
        assertFalse(next.isEnabled());
        // A pending ovulation reminder three days ahead; saving must cancel it, as the empty alarm
        // list below checks.
        ReminderAlarms.schedule(guide, "title", "ovulation", 131072L, day(3).getTime());

        guide.findViewById(R.id.ll_physiological_last).performClick();
        idle();
        Calendar last = Calendar.getInstance();
        last.setTime(day(-29));
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is moved to 29 days ago and confirmed.
        datePicker.updateDate(last.get(Calendar.YEAR), last.get(Calendar.MONTH), last.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // pickNumber takes the option's index, not its value, hence indexOf.
        pickNumber(guide, R.id.ll_physiological_menstrual, PhysiologicalOptions.menstrualOptions().indexOf(6));
        assertEquals(DateFormatter.format(day(-29), "yyyy/MM/dd"), text(guide, R.id.tv_physiological_last_days));
        assertEquals("6 days", text(guide, R.id.tv_physiological_menstrual_days));
        // A date and a period length alone leave next disabled while the cycle length is still
        // unset.
        assertFalse(next.isEnabled());
        pickNumber(guide, R.id.ll_physiological_cycle, PhysiologicalOptions.cycleOptions().indexOf(28));
        assertTrue(next.isEnabled());

        // Next now saves the cycle, cancels the reminder, starts the calendar and finishes the
        // guide.
        next.performClick();
        idle();
        PhysiologicalPeriodEntity saved = new PhysiologicalPeriodRepository().getLatest();
        // The saved date equals local midnight 29 days back, so the picked day is stored without a
        // time of day.
        assertEquals(day(-29), saved.getLastMenstrualDate());
        assertEquals(6, saved.getMenstrualPeriod());
        assertEquals(28, saved.getPhysiologicalPeriod());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        intent = shadowOf(guide).getNextStartedActivity();
        assertEquals(PhysiologicalCalendarActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(guide.isFinishing());
        firstGuide.destroy();

        // The calendar leads back to the guide: a 30-day cycle moves the period off today.
        PhysiologicalCalendarActivity calendar = Robolectric.buildActivity(PhysiologicalCalendarActivity.class, intent).setup().get();
        calendar.findViewById(R.id.btn_cycle_setting).performClick();
        guide = Robolectric.buildActivity(PhysiologicalGuideActivity.class, shadowOf(calendar).getNextStartedActivity()).setup().get();
        idle();
        next = guide.findViewById(R.id.btn_physiological_start);
        // Another pending reminder, used to show that only saving cancels alarms.
        ReminderAlarms.schedule(guide, "title", "ovulation", 131072L, day(3).getTime());
        next.performClick();
        idle();
        assertTrue("the stored cycle is complete", next.isEnabled());
        assertEquals("opening the step saves nothing", 1, alarms().getScheduledAlarms().size());
        // With day 0 twenty-nine days ago, a 30-day cycle puts the next period at day 30, which is
        // tomorrow, instead of day 28, which was yesterday; that is the one-day wait asserted
        // below.
        pickNumber(guide, R.id.ll_physiological_cycle, PhysiologicalOptions.cycleOptions().indexOf(30));
        next.performClick();
        idle();
        // The today screen opened at the start of the test is still alive and refreshes after the
        // same 200 ms delay.
        timer.advanceTimeBy(200, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(RingApplication.getContext().getString(R.string.physiological_status_next_period, 1),
                text(today.findViewById(R.id.card_physiological), R.id.tv_physiological_description));
        calendar = Robolectric.buildActivity(PhysiologicalCalendarActivity.class, shadowOf(guide).getNextStartedActivity()).setup().get();
        idle();
        // In the calendar, today's cell is no longer coloured as a period day.
        assertEquals(color(R.color.physiological_day_none), background(todayCell(calendar)));
    }

    @Test
    public void calendarTitlesTheMonthStepsAcrossYearEndsAndColoursTheDays() {
        storeCycle(-30, 5, 28);
        AppCompatActivity today = openToday();
        // With a cycle stored, the card opens the calendar rather than the guide.
        today.findViewById(R.id.card_physiological).performClick();
        Intent intent = shadowOf(today).getNextStartedActivity();
        assertEquals(PhysiologicalCalendarActivity.class.getName(), intent.getComponent().getClassName());
        PhysiologicalCalendarActivity calendar = Robolectric.buildActivity(PhysiologicalCalendarActivity.class, intent).setup().get();
        idle();
        Calendar now = Calendar.getInstance();
        // The calendar opens on the current month, titled as year/month.
        assertEquals(DateFormatter.format(now.getTime(), "yyyy/MM"), text(calendar, R.id.tv_month_title));
        View todayCell = todayCell(calendar);
        // Today is day 3 of the period predicted after the stored one.
        assertEquals(color(R.color.physiological_predicted), background(todayCell));
        // The cell's text is today's day of the month, which confirms that todayCell picked the
        // right child.
        assertEquals(String.valueOf(now.get(Calendar.DAY_OF_MONTH)), ((TextView) todayCell).getText().toString());

        // MONTH is zero based, so MONTH + 1 presses reach last December: in March, three presses
        // pass February, January and December.
        for (int i = 0; i <= now.get(Calendar.MONTH); i++) {
            calendar.findViewById(R.id.btn_previous).performClick();
        }
        idle();
        assertEquals((now.get(Calendar.YEAR) - 1) + "/12", text(calendar, R.id.tv_month_title));
        // One step forward crosses back into January of this year.
        calendar.findViewById(R.id.btn_next).performClick();
        idle();
        assertEquals(now.get(Calendar.YEAR) + "/01", text(calendar, R.id.tv_month_title));
    }

    @Test
    public void reminderSwitchesAndTimeScheduleTheCycleAlarms() {
        // Built without an intent, the calendar shows the default reminder time of 10:00.
        PhysiologicalCalendarActivity calendar = Robolectric.buildActivity(PhysiologicalCalendarActivity.class).setup().get();
        idle();
        assertEquals("10:00", text(calendar, R.id.tv_remind_time));
        int[] switches = {R.id.sw_remind_menstrual, R.id.sw_remind_ovulation, R.id.sw_remind_ovulation_day, R.id.sw_remind_ovulation_end};
        // With no cycle stored, switching the period reminder on schedules nothing.
        calendar.findViewById(switches[0]).performClick();
        idle();
        assertTrue("no cycle stored: nothing scheduled", alarms().getScheduledAlarms().isEmpty());

        storeCycle(-30, 5, 28);
        // The period switch stays on from before, so its alarm appears once later changes schedule
        // with a stored cycle; this loop turns on the other three.
        for (int i = 1; i < switches.length; i++) {
            calendar.findViewById(switches[i]).performClick();
        }
        calendar.findViewById(R.id.tv_remind_time).performClick();
        idle();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Confirming 8:30 here sets the time that every expected alarm below uses.
        timePicker.updateTime(8, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("08:30", text(calendar, R.id.tv_remind_time));
        // Next cycle dates: period on cycle day 56, fertile window 37..46, ovulation on 42.
        Map<String, Long> expected = new HashMap<>();
        // The tags map to local midnights: day 56 after the stored start is offset 26, the
        // window's start at 37 is offset 7, ovulation at 42 is offset 12 and the window's end at
        // 46 is offset 16.
        expected.put("Physiological", day(26).getTime());
        expected.put("ovulation", day(7).getTime());
        expected.put("ovulation_day", day(12).getTime());
        expected.put("ovulation_END", day(16).getTime());
        assertEquals(expected.size(), alarms().getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            String tag = shadowOf(alarm.operation).getSavedIntent().getAction();
            // Each alarm fires at its day's midnight plus 8 h 30 min, that is 510 minutes; the
            // alarm intent's action is the tag.
            assertEquals(tag, expected.get(tag) + TimeUnit.MINUTES.toMillis(8 * 60 + 30), alarm.getTriggerAtMs());
        }

        calendar.findViewById(R.id.sw_remind_ovulation_day).performClick();
        // Turning the ovulation day reminder off cancels only its own alarm.
        assertEquals(3, alarms().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms().getScheduledAlarms().get(0);
        // Firing a remaining alarm posts a notification titled with that alarm intent's title
        // extra.
        alarms().fireAlarm(first);
        idle();
        NotificationManager notifications = calendar.getSystemService(NotificationManager.class);
        assertEquals(shadowOf(first.operation).getSavedIntent().getStringExtra("title"),
                shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentTitle().toString());

        for (int id : new int[]{R.id.sw_remind_menstrual, R.id.sw_remind_ovulation, R.id.sw_remind_ovulation_end}) {
            calendar.findViewById(id).performClick();
        }
        // With all switches off, no alarm remains and the stored reminder setting is disabled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertFalse(new PhysiologicalRemindRepository().load().getEnable());
    }

    private AppCompatActivity openToday() {
        AppCompatActivity host = Robolectric.buildActivity(com.dravelio.ring.MainActivity.class).setup().get();
        idle();
        return host;
    }

    /** The shown month's cell of today, after the blanks before day 1. */
    private static View todayCell(PhysiologicalCalendarActivity calendar) {
        GridLayout days = calendar.findViewById(R.id.gl_days);
        Calendar now = Calendar.getInstance();
        // The grid ends with the month's last day, so today sits daysInMonth - dayOfMonth cells
        // from the end. Example: 35 cells, a 30-day month and day 15 give 35 - 30 + 15 - 1 = 19,
        // after five blanks.
        return days.getChildAt(days.getChildCount() - now.getActualMaximum(Calendar.DAY_OF_MONTH) + now.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void pickNumber(AppCompatActivity activity, int row, int index) {
        activity.findViewById(row).performClick();
        idle();
        // The number dialog is the newest AlertDialog, and its content view is a NumberPicker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(dialog).getView()).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void storeCycle(int lastDay, int menstrualDays, int cycleDays) {
        PhysiologicalPeriodEntity entity = new PhysiologicalPeriodEntity();
        entity.setLastMenstrualDate(day(lastDay));
        entity.setMenstrualPeriod(menstrualDays);
        entity.setPhysiologicalPeriod(cycleDays);
        new PhysiologicalPeriodRepository().insert(entity);
    }

    /** Local midnight, offset days from today. */
    private static Date day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Setting the date with zero hours, minutes and seconds, then zero milliseconds, gives
        // local midnight.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // add rolls over month and year ends, so offsets that cross a month boundary still work.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return calendar.getTime();
    }

    private static ShadowAlarmManager alarms() {
        // The shadow of the application's alarm manager, through which every alarm assertion here
        // is made.
        return shadowOf(RingApplication.getContext().getSystemService(AlarmManager.class));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int id) {
        return RingApplication.getContext().getString(id);
    }

    private static int color(int id) {
        return ContextCompat.getColor(RingApplication.getContext(), id);
    }

    private static int background(View view) {
        // Throws unless the background is a GradientDrawable; the default of its colour list is
        // the solid fill the tests compare.
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof View ? ((View) parent).findViewById(id) : ((AppCompatActivity) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
