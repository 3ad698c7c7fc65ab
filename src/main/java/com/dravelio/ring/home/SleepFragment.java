/*
 * Adds no behaviour; the fragment only inflates fragment_home_sleep through the Fragment
 * constructor that takes a layout.
 */
package com.dravelio.ring.home;

import androidx.fragment.app.Fragment;

import com.dravelio.ring.miunda.R;

/**
 * The sleep tab.
 */
public class SleepFragment extends Fragment {

    public SleepFragment() {
        super(R.layout.fragment_home_sleep);
    }
}
