/*
 * Provides day-level keys and date arithmetic in the device's default time zone. dayIndex is the
 * base for monthStartIndex and isSameDay. The add methods go through Calendar, so month lengths
 * and daylight-saving shifts are handled.
 */
package dates;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic and formatting in the device's time zone.
 */
public class DateFormatter {

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Days since 1970-01-01 in local time.
     */
    public static int dayIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The zone and daylight offset move the instant to local wall time before dividing. For
        // example, 00:30 local at UTC+2 is 22:30 UTC of the previous day, and adding 2 h keeps it
        // on the local day.
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return (int) TimeUnit.MILLISECONDS.toDays(date.getTime() + offset);
    }

    /**
     * The day index of the first day of the date's month.
     */
    public static int monthStartIndex(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Only the day of month changes and the time of day is kept, but dayIndex drops it anyway.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return dayIndex(calendar.getTime());
    }

    public static boolean isSameDay(Date a, Date b) {
        return dayIndex(a) == dayIndex(b);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    public static int secondsBetween(Date from, Date to) {
        // Fractions of a second are truncated, so 1999 ms gives 1.
        return (int) ((to.getTime() - from.getTime()) / 1000);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
