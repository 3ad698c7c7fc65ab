/*
 * Collects three cycle settings (last period date, menstrual length and cycle length) through
 * picker dialogs driven by a settings view model. Row clicks call the view model's reset methods,
 * and the fragment observes picker requests that carry the current value, shows the matching
 * dialog and writes the user's choice back through the update methods. After each update and after
 * loading, it re-reads isCycleFinished into cycleFinished and, only when that is true, posts a
 * finished event to the shared view model for the hosting activity. When the activity posts the
 * calendar event, the cycle is saved and reminder alarms are cancelled, but only if cycleFinished
 * is set.
 */
package com.dravelio.ring.health.physiologicalcycle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravelio.frame.base.BaseVbFragment;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.FragmentPhysiologicalGuideSettingBinding;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalSettingFinishEvent;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalToCalenderEvent;
import com.dravelio.ring.miunda.R;

import viewmodel.PhysiologicalSettingViewModel;
import periods.ReminderAlarms;
import dates.DateFormatter;
import options.PhysiologicalOptions;
import dialogs.DatePickerDialog;
import dialogs.NumberPickerDialog;

import java.util.Date;
import java.util.List;

public class PhysiologicalGuideSettingFragment extends BaseVbFragment<FragmentPhysiologicalGuideSettingBinding> {

    /**
     * Cached copy of cycleSettings.isCycleFinished(), refreshed in loadData and after every picked
     * value; handleCalendarEvent relies on it rather than asking the view model again.
     */
    boolean cycleFinished;

    public static PhysiologicalGuideSettingFragment newInstance() {
        return new PhysiologicalGuideSettingFragment();
    }

    private PhysiologicalSettingViewModel cycleSettings = new PhysiologicalSettingViewModel();

    /**
     * Each setter follows the same order: update the view model, re-read the finished state, then
     * report it. Reading the state before the update would report the old value.
     */
    private void setLastDate(Date date) {
        cycleSettings.updateLastDate(date);
        cycleFinished = cycleSettings.isCycleFinished();
        postSettingFinished(cycleFinished);
    }

    private void setMenstrualDays(int days) {
        cycleSettings.updateMenstrualDays(days);
        cycleFinished = cycleSettings.isCycleFinished();
        postSettingFinished(cycleFinished);
    }

    private void setCycleDays(int days) {
        cycleSettings.updateCycleDays(days);
        cycleFinished = cycleSettings.isCycleFinished();
        postSettingFinished(cycleFinished);
    }

    /**
     * Only a finished state is posted; an unfinished one sends nothing from here, so the activity
     * keeps its last state until another event arrives.
     */
    private void postSettingFinished(boolean cycleFinished) {
        if (cycleFinished) {
            RingApplication.sharedViewModel.settingFinishEvents.postValue(new PhysiologicalSettingFinishEvent(true));
        }
    }

    private void setTitles() {
        TextView title = requireActivity().findViewById(R.id.tv_title);
        TextView subTitle = requireActivity().findViewById(R.id.tv_expanded_title);
        title.setText(R.string.physiological_cycle_setting_title);
        subTitle.setText(R.string.physiological_cycle_setting_title);
    }

    /**
     * Builds the dialog with the given options and preselected value; the chosen number goes to
     * the listener.
     */
    private void showNumberPicker(List<Integer> options, int selected, NumberPickerDialog.OnNumberSelectedListener listener) {
        new NumberPickerDialog(requireContext(), true)
                .setItems(options)
                .setSelected(selected)
                .setOnSelected(listener)
                .show();
    }

    private void bindClicks() {
        binding.llPhysiologicalCycle.setOnClickListener(v -> onCycleClicked(v));
        binding.llPhysiologicalMenstrual.setOnClickListener(v -> onMenstrualClicked(v));
        // The anonymous class behaves the same as the lambdas above: a click on the last-date row
        // calls resetLast.
        binding.llPhysiologicalLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetLast();
            }
        });
    }

    private void initViews() {
        setTitles();
        bindClicks();
    }

    /**
     * The event's contents are never read; its arrival alone triggers the save, and only when the
     * settings were complete at the last update or load.
     */
    public void handleCalendarEvent(PhysiologicalToCalenderEvent event) {
        if (cycleFinished) {
            cycleSettings.saveCycle();
            ReminderAlarms.cancelAll();
        }
    }

    public void showLastDate(Date date) {
        // The date pattern comes from a string resource, so the shown format can differ by locale.
        String formatted = DateFormatter.format(date, getString(R.string.physiological_year_month_day_format));
        binding.tvPhysiologicalLastDays.setText(formatted);
    }

    public void showMenstrualDays(String menDays) {
        // The text from the view model is inserted into the physiological_day string resource, so
        // the day unit is added here rather than by the view model.
        String text = getString(R.string.physiological_day, menDays);
        binding.tvPhysiologicalMenstrualDays.setText(text);
    }

    public void showCycleDays(String cycleDays) {
        String text = getString(R.string.physiological_day, cycleDays);
        binding.tvPhysiologicalCycleDays.setText(text);
    }

    public void showDatePicker(Date currentDate) {
        new DatePickerDialog(requireContext())
                .setDate(currentDate)
                .setOnDateSelected(date -> onLastDatePicked(date))
                .show();
    }

    public void showMenstrualPicker(int currentDays) {
        // A chosen value goes through setMenstrualDays, which updates the view model and may post
        // the finished event.
        showNumberPicker(PhysiologicalOptions.menstrualOptions(), currentDays, days -> setMenstrualDays(days));
    }

    public void showCyclePicker(int currentCycle) {
        showNumberPicker(PhysiologicalOptions.cycleOptions(), currentCycle, new NumberPickerDialog.OnNumberSelectedListener() {
            @Override
            public void onSelected(int days) {
                setCycleDays(days);
            }
        });
    }

    @Override
    protected void initBinding() {
        initViews();
        // Observers are bound to the view lifecycle, so they stop when the view is destroyed, even
        // if the fragment instance is kept.
        RingApplication.sharedViewModel.physiologicalEvents.observe(getViewLifecycleOwner(), this::onCalendarEvent);
        // The picker request values are Integers that are unboxed into int parameters, so a null
        // emission would throw a NullPointerException in showCyclePicker or showMenstrualPicker.
        cycleSettings.getCyclePickerRequest().observe(getViewLifecycleOwner(), this::onCyclePickerRequested);
        cycleSettings.getCycleDays().observe(getViewLifecycleOwner(), this::onCycleDaysChanged);
        cycleSettings.getMenstrualPickerRequest().observe(getViewLifecycleOwner(), this::onMenstrualPickerRequested);
        cycleSettings.getMenstrualDays().observe(getViewLifecycleOwner(), this::onMenstrualDaysChanged);
        cycleSettings.getDatePickerRequest().observe(getViewLifecycleOwner(), this::onDatePickerRequested);
        cycleSettings.getLastDate().observe(getViewLifecycleOwner(), this::onLastDateChanged);
    }

    private void onCalendarEvent(PhysiologicalToCalenderEvent event) {
        handleCalendarEvent(event);
    }

    private void onCyclePickerRequested(Integer cycleDays) {
        showCyclePicker(cycleDays);
    }

    private void onCycleDaysChanged(String formatted) {
        showCycleDays(formatted);
    }

    private void onMenstrualPickerRequested(Integer menstrualDays) {
        showMenstrualPicker(menstrualDays);
    }

    private void onMenstrualDaysChanged(String formatted) {
        showMenstrualDays(formatted);
    }

    private void onDatePickerRequested(Date lastDate) {
        showDatePicker(lastDate);
    }

    private void onLastDateChanged(Date lastDate) {
        showLastDate(lastDate);
    }

    private void onCycleClicked(View view) {
        resetCycle();
    }

    private void onMenstrualClicked(View view) {
        resetMenstrual();
    }

    private void onLastDatePicked(Date date) {
        setLastDate(date);
    }

    public void resetLast() {
        cycleSettings.resetLast();
    }

    public void resetMenstrual() {
        cycleSettings.resetMenstrual();
    }

    public void resetCycle() {
        cycleSettings.resetCycle();
    }

    @Override
    protected void loadData() {
        // After loading stored settings, the finished state is reported once, so a complete
        // configuration that is already saved reaches the activity before the user touches any
        // picker.
        cycleSettings.load();
        cycleFinished = cycleSettings.isCycleFinished();
        postSettingFinished(cycleFinished);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
