/*
 * Serves as the guide's first page and holds no logic of its own besides what runs on each resume:
 * it sets the shared toolbar titles and reports the settings as not finished.
 */
package com.dravelio.ring.health.physiologicalcycle;

import android.widget.TextView;

import com.dravelio.frame.base.BaseVbFragment;
import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.FragmentPhysiologicalGuideFirstBinding;
import com.dravelio.ring.health.physiologicalcycle.event.PhysiologicalSettingFinishEvent;
import com.dravelio.ring.miunda.R;

public class PhysiologicalGuideFirstFragment extends BaseVbFragment<FragmentPhysiologicalGuideFirstBinding> {

    public static PhysiologicalGuideFirstFragment newInstance() {
        return new PhysiologicalGuideFirstFragment();
    }

    @Override
    protected void initBinding() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setTitles();
        // Posting an unfinished event on every resume makes the hosting activity set nextEnabled
        // to true and restore the start label whenever this page comes back into view.
        RingApplication.sharedViewModel.settingFinishEvents.postValue(new PhysiologicalSettingFinishEvent(false));
    }

    private void setTitles() {
        TextView title = requireActivity().findViewById(R.id.tv_title);
        TextView subTitle = requireActivity().findViewById(R.id.tv_expanded_title);
        title.setText(R.string.physiological_guide_title);
        subTitle.setText(R.string.physiological_guide_title);
    }
}
