/*
 * Keeps a calendar screen's year, month, month title and marked days as LiveData for the screen to
 * observe. When the base class reports a new day-to-mark map through onSchemesChanged, the raw map
 * is posted at once. The map is then turned into an entry list on an IO thread, and markSchemes
 * runs on the main thread with that list. previousMonth and nextMonth step the stored year and
 * month and post the result as a YearMonth, while setYearMonth and initYearMonth only store the
 * values without posting.
 */
package app.cycle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.haibin.calendarview.Calendar;
import com.dravelio.ring.miunda.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

import dates.DateFormatter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PeriodCalendarViewModel extends BaseCalendarViewModel {
    private int year;
    private int month;
    /**
     * Computed once at construction, so it stays on the creation day if the view model outlives
     * that day.
     */
    private int today = DateFormatter.dayIndex(new Date());
    private MutableLiveData<Map<String, Calendar>> schemes = new MutableLiveData<>();
    private MutableLiveData<String> monthTitle = new MutableLiveData<>();
    private MutableLiveData<String> message = new MutableLiveData<>();
    private MutableLiveData<YearMonth> yearMonth = new MutableLiveData<>();

    private void loadSchemes(Map map, ObservableEmitter emitter) throws Exception {
        List<Map.Entry<String, Calendar>> data = toEntryList(map);
        // A null list from toEntryList completes the stream with no item, so markSchemes is not
        // called for that change.
        if (data != null)
            emitter.onNext(data);
        emitter.onComplete();
    }

    @SuppressLint("CheckResult")
    private void processSchemes(Map<String, Calendar> map) {
        // Refreshes the inherited now field at the time of each change, before the background work
        // starts.
        now = new Date();
        Observable.<List>create(emitter -> loadSchemes(map, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    onSchemesProcessed(list);
                });
    }

    public void setYearMonth(int y, int m) {
        year = y;
        month = m;
    }

    public void previousMonth() {
        // Pre-decrement, then wrap: month 1 becomes 0, which rolls back to month 12 of the
        // previous year.
        if (--month == 0) {
            year--;
            month = 12;
        }
        yearMonth.postValue(new PeriodCalendarViewModel.YearMonth(year, month));
    }

    public void nextMonth() {
        // Month 12 becomes 13, which rolls over to month 1 of the next year.
        if (++month > 12) {
            year++;
            month = 1;
        }
        yearMonth.postValue(new PeriodCalendarViewModel.YearMonth(year, month));
    }

    public void initYearMonth(int y, int m) {
        year = y;
        month = m;
    }

    @Override
    protected void showMessage(String msg) {
        // Empty or null messages are dropped, so observers never receive a blank message.
        if (TextUtils.isEmpty(msg))
            return;
        message.postValue(msg);
    }

    @Override
    protected void onSchemesChanged(Map<String, Calendar> map) {
        // The raw map is posted before the asynchronous processing starts.
        schemes.postValue(map);
        processSchemes(map);
    }

    public int getDayOfMonthIndex(int y,int m) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, y);
        // Month arguments are 1-based here and are converted to java.util.Calendar's 0-based
        // month; the time-of-day fields keep the current time.
        calendar.set(java.util.Calendar.MONTH, m-1);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return DateFormatter.monthStartIndex(calendar.getTime());
    }

    public void updateMonthTitle(Context context, int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.YEAR, year);
        calendar.set(java.util.Calendar.MONTH, month - 1);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The pattern is read from a string resource through the given context, so a Context is
        // required for each title update.
        String text = DateFormatter.format(calendar.getTime(), context.getString(R.string.physiological_year_month_format));
        monthTitle.postValue(text);
    }

    private void onSchemesProcessed(List list) throws Exception {
        markSchemes(list);
    }

    private void handleCalendarClick(Context context, Calendar calendar) {
    }

    public MutableLiveData<String> getMonthTitle() {
        return monthTitle;
    }

    public MutableLiveData<PeriodCalendarViewModel.YearMonth> getYearMonth() {
        return yearMonth;
    }

    public MutableLiveData<Map<String, Calendar>> getSchemes() {
        return schemes;
    }

    public int getToday() {
        return today;
    }

    public MutableLiveData<String> getMessage() {
        return message;
    }

    public void onCalendarClick(Context context, Calendar c) {
        handleCalendarClick(context, c);
    }

    public class YearMonth {
        public YearMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }

        int year;
        int month;

        public int getMonth() {
            return month;
        }

        public int getYear() {
            return year;
        }
    }
}
