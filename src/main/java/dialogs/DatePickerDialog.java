/*
 * Wraps the platform date picker in a small builder. setDate chooses the day shown first (now by
 * default), setOnDateSelected sets the callback, and show opens the picker.
 */
package dialogs;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day up to today; the listener gets its local midnight.
 */
public class DatePickerDialog {
    private final Context context;
    private Date date = new Date();
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);
    }

    public DatePickerDialog(Context context) {
        this.context = context;
    }

    public DatePickerDialog setDate(Date date) {
        this.date = date;
        return this;
    }

    public DatePickerDialog setOnDateSelected(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Without clear, getInstance's current time of day and milliseconds would stay in the
            // picked date.
            picked.clear();
            picked.set(year, month, day);
            // The listener is called without a null check, so setOnDateSelected has to come before
            // the user confirms.
            listener.onDateSelected(picked.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Days after the moment show runs cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
