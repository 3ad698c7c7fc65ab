/*
 * Holds typed references to the calendar screen: a collapsing title bar, previous and next buttons
 * with a month title, a GridLayout of days, four reminder switches and a remind time label.
 * inflate builds the tree from R.layout.activity_physiological_calendar and calls bind, which
 * casts the root to LinearLayout. The private constructor then performs all id lookups.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityPhysiologicalCalendarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final IncludeCollapsingTitleBarBinding appLayout;
    public final Button btnCycleSetting;
    public final Button btnPrevious;
    public final Button btnNext;
    public final TextView tvMonthTitle;
    public final TextView tvCalendarMessage;
    /**
     * Only the GridLayout container is bound. No day cell has its own field, so any per-day view
     * has to be reached through this grid.
     */
    public final GridLayout glDays;
    public final SwitchCompat swRemindMenstrual;
    public final SwitchCompat swRemindOvulation;
    public final SwitchCompat swRemindOvulationDay;
    public final SwitchCompat swRemindOvulationEnd;
    public final TextView tvRemindTime;

    private ActivityPhysiologicalCalendarBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The collapsing title bar include is wrapped in its own binding, so its inner views are
        // reached as appLayout's fields rather than directly.
        appLayout = IncludeCollapsingTitleBarBinding.bind(rootView.findViewById(R.id.app_layout));
        btnCycleSetting = rootView.findViewById(R.id.btn_cycle_setting);
        btnPrevious = rootView.findViewById(R.id.btn_previous);
        btnNext = rootView.findViewById(R.id.btn_next);
        tvMonthTitle = rootView.findViewById(R.id.tv_month_title);
        tvCalendarMessage = rootView.findViewById(R.id.tv_calendar_message);
        glDays = rootView.findViewById(R.id.gl_days);
        swRemindMenstrual = rootView.findViewById(R.id.sw_remind_menstrual);
        swRemindOvulation = rootView.findViewById(R.id.sw_remind_ovulation);
        swRemindOvulationDay = rootView.findViewById(R.id.sw_remind_ovulation_day);
        swRemindOvulationEnd = rootView.findViewById(R.id.sw_remind_ovulation_end);
        tvRemindTime = rootView.findViewById(R.id.tv_remind_time);
    }

    @NonNull
    public static ActivityPhysiologicalCalendarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attachToParent is true. parent only supplies layout
        // params, and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.activity_physiological_calendar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhysiologicalCalendarBinding bind(@NonNull View view) {
        // Throws ClassCastException unless the view is a LinearLayout.
        return new ActivityPhysiologicalCalendarBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
