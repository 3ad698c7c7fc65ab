/*
 * Inflates the today layout, wraps its card_physiological view in a BaseViewHolder and hands it to
 * PhysiologicalCardHolder, which fills it once when the view is created. The click target is
 * chosen through GuideStatus at tap time, not at creation. onDestroyView calls destroy on the
 * holder before the fragment's view is torn down.
 */
package com.dravelio.ring.health;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalCalendarActivity;
import com.dravelio.ring.health.physiologicalcycle.PhysiologicalGuideActivity;
import com.dravelio.ring.miunda.R;

import cycleutil.GuideStatus;
import ui.physiological.PhysiologicalCardHolder;

/**
 * The today tab: the period-cycle card. A tap opens the guide until the cycle is set up, then the
 * calendar.
 */
public class TodayFragment extends Fragment {
    private PhysiologicalCardHolder card;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_today, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View cardView = view.findViewById(R.id.card_physiological);
        card = new PhysiologicalCardHolder(requireActivity(), new BaseViewHolder(cardView));
        card.bindViewHolder();
        // Checked on each tap, so after the guide is completed later taps open the calendar
        // without the view being rebuilt.
        cardView.setOnClickListener(v -> startActivity(GuideStatus.isGuideComplete()
                ? new Intent(requireContext(), PhysiologicalCalendarActivity.class)
                : PhysiologicalGuideActivity.getCallingIntent(requireContext())));
    }

    @Override
    public void onDestroyView() {
        // card is set in onViewCreated, which runs whenever onCreateView returned a view, as it
        // always does here.
        card.destroy();
        super.onDestroyView();
    }
}
