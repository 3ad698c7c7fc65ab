package periods;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.dravelio.ring.miunda.R;
import com.haibin.calendarview.Calendar;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dates.DateFormatter;

/**
 * Cycle arithmetic and the look of a cycle day.
 */
public class CycleHelper {
    /** Days before the next period: the fertile window's first day, ovulation day and last day. */
    public static final int FERTILE_START = 19;
    public static final int OVULATION = 14;
    public static final int FERTILE_END = 10;

    /** Index of today in a date-ordered list, or of the first later day; the last index if all are earlier. */
    public static int findTodayIndex(Date now, List<Map.Entry<String, Calendar>> list) {
        int today = DateFormatter.dayIndex(now);
        for (int i = 0; i < list.size(); i++) {
            if (DateFormatter.dayIndex(new Date(list.get(i).getValue().getTimeInMillis())) >= today) {
                return i;
            }
        }
        return list.size() - 1;
    }

    /** The day background drawable for the day's phase colour. */
    public static int getDayBackground(Context context, Calendar calendar) {
        int color = calendar.getSchemeColor();
        if (color == ContextCompat.getColor(context, R.color.physiological_period)) {
            return R.drawable.bg_physiological_day_period;
        } else if (color == ContextCompat.getColor(context, R.color.physiological_predicted)) {
            return R.drawable.bg_physiological_day_predicted;
        } else if (color == ContextCompat.getColor(context, R.color.physiological_ovulation)) {
            return R.drawable.bg_physiological_day_ovulation;
        } else if (color == ContextCompat.getColor(context, R.color.physiological_fertile)) {
            return R.drawable.bg_physiological_day_fertile;
        }
        return R.drawable.bg_physiological_day_none;
    }

    /** The text with its numbers in the given colour. */
    public static CharSequence highlight(int color, String text) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
