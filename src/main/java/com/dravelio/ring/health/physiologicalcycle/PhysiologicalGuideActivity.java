/*
 * Runs a multi-step setup guide for the physiological cycle by following a guide view model: it
 * observes which fragment to show, whether the next button is enabled, and when to open the
 * calendar, and it swaps fragments into the content container as they arrive. Guide fragments
 * report whether their settings are complete through the application-wide settingFinishEvents, and
 * that sets nextEnabled. The start button passes the current nextEnabled to guide.goNext, so the
 * view model decides what comes next. initBinding wires every observer and listener before calling
 * guide.load().
 */
package com.dravelio.ring.health.physiologicalcycle;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.frame.base.BaseVbFragment;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.ActivityPhysiologicalGuideBinding;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalSettingFinishEvent;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalToCalenderEvent;
import com.dravelio.ring.miunda.R;

import viewmodel.PhysiologicalGuideViewModel;
import cycleutil.GuideStatus;
import appbar.AppBarHelper;

public class PhysiologicalGuideActivity extends BaseVbActivity<ActivityPhysiologicalGuideBinding> {

    /**
     * Passed unchanged to guide.goNext on each start click; onSettingFinished sets it to false for
     * a finished event and true otherwise, and updateNextButton sets it to whatever it receives.
     */
    private boolean nextEnabled = true;
    private PhysiologicalGuideViewModel guide = new PhysiologicalGuideViewModel();

    @Override
    protected void loadData() {
    }

    @Override
    protected void initBinding() {
        initToolbar();
        setTitle();
        initView();
        guide.getCurrentFragment().observe(this, this::onFragmentChanged);
        guide.isNextEnabled().observe(this, this::onNextEnabledChanged);
        guide.getCalendarRequest().observe(this, this::onCalendarRequested);
        // settingFinishEvents sits on the application-wide shared view model, so fragments can
        // post into it without a reference to this activity; the observer follows the activity's
        // lifecycle.
        RingApplication.sharedViewModel.settingFinishEvents.observe(this, this::onSettingFinishedEvent);
        guide.load();
    }

    private void initToolbar() {
        AppBarHelper appBarHelper = new AppBarHelper(binding.appLayout.appbar);
        appBarHelper.setTitleViews(binding.appLayout.tvTitle, binding.appLayout.tvExpandedTitle);
        setSupportActionBar(binding.appLayout.toolbar);

        binding.appLayout.appbar.setBackgroundResource(R.color.main_bg_ff);
        binding.appLayout.toolbarLayout.setBackgroundResource(R.color.main_bg_ff);
        binding.appLayout.toolbar.setBackgroundResource(R.color.main_bg_ff);
    }

    private void initView() {
        // The initial label depends only on GuideStatus; later events can change it through
        // onSettingFinished and updateNextButton.
        if (GuideStatus.isGuideComplete()) {
            binding.btnPhysiologicalStart.setText(R.string.dialog_finished);
        } else {
            binding.btnPhysiologicalStart.setText(R.string.gps_training_start);
        }
        bindClicks();
    }

    private void bindClicks() {
        // initView runs after setTitle, so this listener replaces the one set in setTitle, and a
        // tap on the back icon finishes the activity directly instead of going through
        // onBackPressed.
        binding.appLayout.ivTitleBack.setOnClickListener(v -> onBackClicked(v));
        binding.btnPhysiologicalStart.setOnClickListener(v -> onStartClicked(v));
    }

    private void setTitle() {
        binding.appLayout.tvTitle.setText(R.string.physiological_guide_title);
        binding.appLayout.tvExpandedTitle.setText(R.string.physiological_guide_title);
        binding.appLayout.ivTitleBack.setImageResource(R.drawable.ic_back);
        binding.appLayout.ivTitleBack.setOnClickListener(v -> onToolbarBack(v));
    }

    public void showFragment(BaseVbFragment fragment) {
        // replace removes whatever fragment is in the container, so only one guide page is shown
        // at a time; commit runs asynchronously, so the new fragment is not attached when this
        // method returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.physiological_guide_content, fragment, null)
                .setReorderingAllowed(true)
                .commit();
    }

    /**
     * Every event re-enables the button; a finished event leaves the label as it is, while an
     * unfinished one restores the start label.
     */
    public void onSettingFinished(PhysiologicalSettingFinishEvent event) {
        binding.btnPhysiologicalStart.setEnabled(true);
        if (event.isFinish()) {
            nextEnabled=false;
        } else {
            nextEnabled=true;
            binding.btnPhysiologicalStart.setText(R.string.gps_training_start);
        }
    }

    public void updateNextButton(boolean enabled) {
        nextEnabled = enabled;
        // Only the disabled case changes the label, so an enabled value keeps whatever text the
        // button already shows.
        if (!enabled) {
            binding.btnPhysiologicalStart.setText(R.string.physiological_next);
        }
        binding.btnPhysiologicalStart.setEnabled(nextEnabled);
    }

    /**
     * The event is posted before leaving so the setting fragment, which observes physiologicalEvents,
     * can save the cycle. This activity then replaces itself with the calendar.
     */
    public void openCalendar() {
        RingApplication.sharedViewModel.physiologicalEvents.postValue(new PhysiologicalToCalenderEvent());
        Intent intent = new Intent(this, PhysiologicalCalendarActivity.class);
        startActivity(intent);
        finish();
    }

    public void finishActivity() {
        finish();
    }

    public void onStartNext() {
        // The view model gets the flag last set by a settings event or a next-enabled update, for
        // example false right after a fragment reports a finished cycle.
        guide.goNext(nextEnabled);
    }

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, PhysiologicalGuideActivity.class);
    }

    private void onFragmentChanged(BaseVbFragment fragment) {
        showFragment(fragment);
    }

    private void onNextEnabledChanged(Boolean enabled) {
        updateNextButton(enabled);
    }

    /**
     * The Boolean value is ignored, so any emission, even false, opens the calendar and finishes
     * this activity.
     */
    private void onCalendarRequested(Boolean requested) {
        openCalendar();
    }

    private void onSettingFinishedEvent(PhysiologicalSettingFinishEvent event) {
        onSettingFinished(event);
    }

    private void onBackClicked(View view) {
        finishActivity();
    }

    private void onStartClicked(View view) {
        onStartNext();
    }

    private void onToolbarBack(View view) {
        onBackPressed();
    }
}
