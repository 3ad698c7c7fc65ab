/*
 * Fills a health card with a nine-day strip of cycle-day cells, a status description and today's
 * tip. The constructor binds the views and subscribes to a PeriodStatusViewModel, whose schemes,
 * status text and tip drive setDayBackgrounds, showDescription and setTodayDescription.
 * bindViewHolder sets the time and date labels and asks the view model to load calendar data for
 * the configured year range, and shared calendar events repeat that load after a short delay.
 * GuideStatus.isGuideComplete decides whether the data panel or the no-data frame shows.
 */
package ui.physiological;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.health.HealthCard;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalToCalenderEvent;
import com.dravelio.ring.miunda.R;

import dates.DateFormatter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import logging.AppLogger;

import periods.CycleHelper;
import cycleutil.GuideStatus;

import app.cycle.PeriodStatusViewModel;

public class PhysiologicalCardHolder extends HealthCard {
    PeriodStatusViewModel viewModel;
    /**
     * Holds the nine day cells in layout order, physiological_1 to physiological_9;
     * setDayBackgrounds indexes this list by position in the schemes list.
     */
    List<View> dayViews = new ArrayList<>();

    public PhysiologicalCardHolder(Context context, BaseViewHolder holder) {
        super(context, holder);

        bindPhysiologicalViews();

        viewModel = new PeriodStatusViewModel();
        // The context must be an AppCompatActivity, because it is cast to one to serve as
        // lifecycle owner for all four observers; any other Context throws ClassCastException
        // here.
        viewModel.getVisibleSchemes().observe((AppCompatActivity) context,
                PhysiologicalCardHolder.this::onCycleList);
        viewModel.getStatusText().observe((AppCompatActivity) context,
                PhysiologicalCardHolder.this::onDescriptionChanged);
        viewModel.getTip().observe((AppCompatActivity) context,
                PhysiologicalCardHolder.this::onTodayDescriptionChanged);
        RingApplication.sharedViewModel.physiologicalEvents.observe((AppCompatActivity) context,
                PhysiologicalCardHolder.this::onCalendarEvent);
    }

    @Override
    public void bindViewHolder() {
        refreshTime();
        updateDateRange(new Date());
        bindCalendarRange();
    }

    @Override
    public void destroy() {
    }

    private void bindCalendarRange() {
        Calendar start = new Calendar();
        // Only the year is set on each Calendar, so the range is whole years taken from resources,
        // and every call reloads the whole range.
        int startYear = context.getResources().getInteger(R.integer.calendar_min_year);
        start.setYear(startYear);
        Calendar end = new Calendar();
        int endYear = context.getResources().getInteger(R.integer.calendar_max_year);
        end.setYear(endYear);
        viewModel.loadCalendarData(context, start, end);
    }

    /**
     * 绑定控件
     */
    private void bindPhysiologicalViews() {
        holder.setImageResource(R.id.iv_data_type, R.drawable.ic_home_physiological_cycle);
        holder.setText(R.id.tv_data_type, R.string.physiological_period_title);
        dayViews.add(holder.getView(R.id.physiological_1));
        dayViews.add(holder.getView(R.id.physiological_2));
        dayViews.add(holder.getView(R.id.physiological_3));
        dayViews.add(holder.getView(R.id.physiological_4));
        dayViews.add(holder.getView(R.id.physiological_5));
        dayViews.add(holder.getView(R.id.physiological_6));
        dayViews.add(holder.getView(R.id.physiological_7));
        dayViews.add(holder.getView(R.id.physiological_8));
        dayViews.add(holder.getView(R.id.physiological_9));
        // Until the guide is complete, the no-data frame replaces the panel; setDayBackgrounds can
        // reveal the panel later.
        if (!GuideStatus.isGuideComplete()) {
            holder.setGone(R.id.rl_physiological, true);
            holder.setGone(R.id.fr_no_data, false);
            AppLogger.info("tk isGuideComplete");
        } else {
            holder.setGone(R.id.fr_no_data, true);
            holder.setGone(R.id.rl_physiological, false);
        }
    }

    /**
     * 更新时间
     */
    private void refreshCurrentTime() {
        updateTime(new Date());
    }

    /**
     * 时间刷新
     */
    private void refreshTime() {
        refreshCurrentTime();
    }

    /**
     * 更新当前时间日期
     */
    private void updateDateRange(Date currentDate) {
        // Four days either side of the current date give a nine-day span, one day per cell; for
        // day 10 the labels show days 6 and 14 in month_day_format.
        Date startDate = DateFormatter.addDays(currentDate, -4);
        Date endDate = DateFormatter.addDays(currentDate, 4);
        String dateFormat = context.getString(R.string.month_day_format);

        String startDateStr = DateFormatter.format(startDate, dateFormat);
        String endDateStr = DateFormatter.format(endDate, dateFormat);
        holder.setText(R.id.tv_start_date, startDateStr);
        holder.setText(R.id.tv_end_date, endDateStr);
    }

    private void onCycleList(List<Map.Entry<String, Calendar>> schemes) {
        setDayBackgrounds(schemes);
    }

    private void onDescriptionChanged(String description) {
        showDescription(description);
    }

    private void onTodayDescriptionChanged(String description) {
        setTodayDescription(description);
    }

    private void onCalendarEvent(PhysiologicalToCalenderEvent event) {
        onCalendarEventDelayed(event);
    }

    public void setTodayDescription(String description) {
        holder.setText(R.id.tv_today_data_description, description);
    }

    /**
     * Each event starts its own timer and none cancels an earlier one, so three events in quick
     * succession cause three reloads, each 200 ms after its own event.
     */
    private final int debounceMillis = 200;

    @SuppressLint("CheckResult")
    public void onCalendarEventDelayed(PhysiologicalToCalenderEvent event) {
        // The timer runs on the io scheduler, and bindCalendarRange is then called on the main
        // thread.
        Observable.timer(debounceMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        bindCalendarRange();
                    }
                });
    }


    public void setDayBackgrounds(List<Map.Entry<String, Calendar>> schemes) {
        // An empty list leaves the earlier backgrounds and visibility as they were. At most nine
        // entries may arrive, since entry i goes to dayViews[i] and a tenth throws
        // IndexOutOfBoundsException; with fewer than nine, the remaining cells keep their
        // backgrounds.
        if (schemes.size() < 1) {
            return;
        }

        if (GuideStatus.isGuideComplete()) {
            holder.setGone(R.id.fr_no_data, true);
            holder.setGone(R.id.rl_physiological, false);
        }

        for (int i = 0; i < schemes.size(); i++) {
            int background = CycleHelper.getDayBackground(context, schemes.get(i).getValue());
            View view = dayViews.get(i);
            view.setBackgroundResource(background);
        }
    }

    public void showDescription(String description) {
        TextView textView = holder.getView(R.id.tv_physiological_description);
        int theme_color = ContextCompat.getColor(context, R.color.function_physiological_main);
        int dark_color = ContextCompat.getColor(context, R.color.assist_assist_1_22);
        // A null or empty description leaves the earlier text and colour in place; otherwise the
        // text is set in the dark colour at 14 sp, passed through CycleHelper.highlight with the
        // theme colour.
        if (!TextUtils.isEmpty(description)) {
            textView.setTextColor(dark_color);
            textView.setTextSize(14);
            textView.setText(CycleHelper.highlight(theme_color, description), TextView.BufferType.SPANNABLE);
        }
    }

}
