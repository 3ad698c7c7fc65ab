package com.dravelio.ring.home;

import androidx.fragment.app.Fragment;

import com.dravelio.ring.miunda.R;

/**
 * The activity tab.
 */
public class ActivityTabFragment extends Fragment {

    public ActivityTabFragment() {
        super(R.layout.fragment_activity);
    }
}
