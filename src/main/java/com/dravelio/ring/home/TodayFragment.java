package com.dravelio.ring.home;

import androidx.fragment.app.Fragment;

import com.dravelio.ring.miunda.R;

/**
 * The today tab.
 */
public class TodayFragment extends Fragment {

    public TodayFragment() {
        super(R.layout.fragment_today);
    }
}
