/*
 * Binds a setup page made of three LinearLayout rows and three day-count TextViews, with the
 * suffixes Last, Menstrual and Cycle. inflate creates the tree from
 * R.layout.fragment_physiological_guide_setting and calls bind, which casts the root to
 * LinearLayout. The constructor then resolves all six children by id.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class FragmentPhysiologicalGuideSettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The ll fields are the row containers, and the tv fields with the same suffix hold each row's
     * day text. Keep each row paired with its text when changing either one.
     */
    public final LinearLayout llPhysiologicalLast;
    public final LinearLayout llPhysiologicalMenstrual;
    public final LinearLayout llPhysiologicalCycle;
    public final TextView tvPhysiologicalLastDays;
    public final TextView tvPhysiologicalMenstrualDays;
    public final TextView tvPhysiologicalCycleDays;

    private FragmentPhysiologicalGuideSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        llPhysiologicalLast = rootView.findViewById(R.id.ll_physiological_last);
        llPhysiologicalMenstrual = rootView.findViewById(R.id.ll_physiological_menstrual);
        llPhysiologicalCycle = rootView.findViewById(R.id.ll_physiological_cycle);
        tvPhysiologicalLastDays = rootView.findViewById(R.id.tv_physiological_last_days);
        tvPhysiologicalMenstrualDays = rootView.findViewById(R.id.tv_physiological_menstrual_days);
        tvPhysiologicalCycleDays = rootView.findViewById(R.id.tv_physiological_cycle_days);
    }

    @NonNull
    public static FragmentPhysiologicalGuideSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The addView below is the only attach step, so
        // passing true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_physiological_guide_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhysiologicalGuideSettingBinding bind(@NonNull View view) {
        return new FragmentPhysiologicalGuideSettingBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
