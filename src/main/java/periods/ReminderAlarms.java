/*
 * Works out the next date of each cycle phase from a cycle start and its length, and sets or
 * cancels one wake-up broadcast alarm per reminder tag. Each tag becomes the intent action, so
 * different tags are separate PendingIntents. Scheduling the same tag again replaces its earlier
 * alarm. cancelAll walks TAGS and cancels each one.
 */
package periods;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dravelio.ring.RingApplication;

import java.util.Date;

import dates.DateFormatter;

/**
 * Cycle reminder alarms, one per tag; ReminderReceiver posts the notification when one goes off.
 */
public class ReminderAlarms {
    /**
     * The tags cancelAll clears; an alarm scheduled under any other tag is left untouched by it.
     */
    private static final String[] TAGS = {"Physiological", "ovulation", "ovulation_day", "ovulation_END"};

    /** The next period's first day (at midnight) of the cycle begun on start, not before today. */
    public static Date menstrualDate(Date start, int cycleDays) {
        return next(start, cycleDays, cycleDays);
    }

    public static Date ovulationDate(Date start, int cycleDays) {
        // The offset is the cycle length less 19 days: with a 28-day cycle, the fertile window
        // opens 9 days after the start.
        return next(start, cycleDays, cycleDays - CycleHelper.FERTILE_START);
    }

    public static Date ovulationDayDate(Date start, int cycleDays) {
        return next(start, cycleDays, cycleDays - CycleHelper.OVULATION);
    }

    public static Date ovulationEndDate(Date start, int cycleDays) {
        return next(start, cycleDays, cycleDays - CycleHelper.FERTILE_END);
    }

    /** start plus offset days, moved on by whole cycles until it is not before today. */
    private static Date next(Date start, int cycleDays, int offset) {
        // late is how many days today is past the date start plus offset; zero or negative means
        // that date has not yet gone by.
        int late = DateFormatter.dayIndex(new Date()) - DateFormatter.dayIndex(start) - offset;
        // Ceiling division gives the fewest whole cycles that reach today. Example: start on day
        // 0, 28-day cycle, offset 28, today day 60. Then late = 32, cycles = (32 + 27) / 28 = 2,
        // and the result is day 28 + 56 = 84. cycleDays must be positive here, or the division
        // throws.
        int cycles = late > 0 ? (late + cycleDays - 1) / cycleDays : 0;
        return DateFormatter.addDays(start, offset + cycles * cycleDays);
    }

    public static void schedule(Context context, String title, String tag, long id, long triggerAtMillis) {
        // The id is cast to int for use as the notification id, so only its low 32 bits survive.
        Intent intent = intent(context, tag)
                .putExtra(ReminderReceiver.EXTRA_TITLE, title)
                .putExtra(ReminderReceiver.EXTRA_ID, (int) id);
        // Every tag shares request code 0; the action alone tells the PendingIntents apart, and
        // FLAG_UPDATE_CURRENT swaps in the new extras for the same tag.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
    }

    public static void cancel(Context context, String tag) {
        // FLAG_NO_CREATE returns null when no alarm exists for the tag, so cancelling an
        // unscheduled tag does nothing.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent(context, tag),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (operation != null) {
            context.getSystemService(AlarmManager.class).cancel(operation);
            // Cancelling the PendingIntent itself as well makes a later FLAG_NO_CREATE lookup for
            // the tag return null.
            operation.cancel();
        }
    }

    public static void cancelAll() {
        for (String tag : TAGS) {
            cancel(RingApplication.getContext(), tag);
        }
    }

    private static Intent intent(Context context, String tag) {
        return new Intent(context, ReminderReceiver.class).setAction(tag);
    }
}
