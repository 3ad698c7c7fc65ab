/*
 * Reduces the base class's day-to-mark map to a short window of days around today and derives a
 * status message for today. onSchemesChanged builds the entry list on an IO thread. There,
 * filterSchemes marks the full list, starts a separate stream that turns today's color into tip
 * text, and slices up to nine entries around today. applyColors then recolors period-type days in
 * that window, and the window is posted on the main thread as visibleSchemes.
 */
package app.cycle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.haibin.calendarview.Calendar;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.common.db.entity.PhysiologicalPeriodEntity;
import com.dravelio.ring.miunda.R;

import dates.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import repository.PhysiologicalPeriodRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import periods.CycleHelper;

public class PeriodStatusViewModel extends BaseCalendarViewModel {
    private MutableLiveData<List<Map.Entry<String, Calendar>>> visibleSchemes = new MutableLiveData<>();
    private MutableLiveData<String> statusText = new MutableLiveData<>();
    private MutableLiveData<String> tip = new MutableLiveData<>();

    private void applyColors(List<Map.Entry<String, Calendar>> list) {
        for (Map.Entry<String, Calendar> entry : list) {
            Calendar calendar = entry.getValue();
            // Only period and predicted colors are changed. Days after now that fall on a later
            // calendar day become predicted, and today or earlier days become period, so a time
            // later today still counts as period.
            if (calendar.getSchemeColor() == periodColor
                    || calendar.getSchemeColor() == predictedColor) {
                Date d1 = new Date(calendar.getTimeInMillis());
                if (calendar.getTimeInMillis() > now.getTime() && !DateFormatter.isSameDay(d1, now)) {
                    calendar.setSchemeColor(predictedColor);
                    entry.setValue(calendar);
                } else {
                    calendar.setSchemeColor(periodColor);
                    entry.setValue(calendar);
                }
            }
        }
    }

    private void emitStatus(List list, ObservableEmitter emitter) throws Exception {
        String text = buildStatusText(list);
        // Empty text completes the stream without an item, so tip keeps its previous value.
        if (!TextUtils.isEmpty(text)) {
            emitter.onNext(text);
        }
        emitter.onComplete();
    }

    private void loadVisibleSchemes(Map map, ObservableEmitter emitter) throws Exception {
        List<Map.Entry<String, Calendar>> list = filterSchemes(map);
        if (list != null)
            emitter.onNext(list);
        emitter.onComplete();
    }

    private List<Map.Entry<String, Calendar>> filterSchemes(Map<String, Calendar> map) {
        List<Map.Entry<String, Calendar>> list = toEntryList(map);

        // Today's index is found before marking, and markSchemes and updateStatus both receive the
        // full list, not the window.
        int todayIndex = CycleHelper.findTodayIndex(now, list);
        markSchemes(list);
        updateStatus(list);

        // Keep up to nine days, starting four days before today
        int start = todayIndex - 4 < 0 ? 0 : todayIndex - 4;
        int count = 9;
        int end = start + count - 1;
        // end is clipped to the last index. With todayIndex 10 and 12 entries, start is 6 and end
        // 14 becomes 11, so six days are kept. With todayIndex 2, start is 0 and end is 8.
        end = end > list.size() - 1 ? list.size() - 1 : end;
        List<Map.Entry<String, Calendar>> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < start || i > end)
                continue;
            data.add(list.get(i));
        }
        applyColors(data);
        return data;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onSchemesChanged(Map<String, Calendar> map) {
        // now is refreshed on every change, so the today lookup and the future/past split use the
        // current time.
        now = new Date();
        Observable.<List>create(emitter -> loadVisibleSchemes(map, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list) -> {
                    onSchemesFiltered(list);
                });
    }

    @SuppressLint("CheckResult")
    public void updateStatus(List<Map.Entry<String, Calendar>> list) {
        Observable.<String>create(emitter -> emitStatus(list, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((text) -> {
                    onStatusTextLoaded(text);
                });
    }

    public String buildStatusText(List<Map.Entry<String, Calendar>> list) {
        // Reads the color of today's entry in the full list to choose the message.
        int color = list.get(CycleHelper.findTodayIndex(now, list)).getValue().getSchemeColor();
        PhysiologicalPeriodRepository repository = new PhysiologicalPeriodRepository();

        int days = 0;
        PhysiologicalPeriodEntity entity = repository.getLatest();
        // Period or predicted days use the latest record's menstrual period length, and ovulation
        // or fertile days use a fixed 10. Any other color, or a count of 0 or less, gives the
        // no-data text.
        if (color == periodColor || color == predictedColor) {
            days = entity.getMenstrualPeriod();
        } else if (color == ovulationColor || color == fertileColor) {
            days = 10;
        }
        if (days > 0) {
            return RingApplication.getContext().getString(R.string.physiological_current_status_days, days);
        }
        return RingApplication.getContext().getString(R.string.physiological_no_data);
    }

    private void onStatusTextLoaded(String text) throws Exception {
        postTip(text);
    }

    private void onSchemesFiltered(List list) throws Exception {
        postVisibleSchemes(list);
    }

    private void postVisibleSchemes(List<Map.Entry<String, Calendar>> list) {
        visibleSchemes.postValue(list);
    }

    public MutableLiveData<List<Map.Entry<String, Calendar>>> getVisibleSchemes() {
        return visibleSchemes;
    }

    protected void postTip(String s) {
        tip.postValue(s);
    }

    @Override
    protected void showMessage(String text) {
        // Base-class messages go to statusText, while the computed status text goes to tip through
        // postTip.
        statusText.postValue(text);
    }

    public MutableLiveData<String> getTip() {
        return tip;
    }

    public MutableLiveData<String> getStatusText() {
        return statusText;
    }
}
