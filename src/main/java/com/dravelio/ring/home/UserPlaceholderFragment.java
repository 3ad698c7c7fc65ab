package com.dravelio.ring.home;

import androidx.fragment.app.Fragment;

import com.dravelio.ring.miunda.R;

/**
 * Stands for the user tab (UserSettingFragment, on the same layout) until that one builds.
 */
public class UserPlaceholderFragment extends Fragment {

    public UserPlaceholderFragment() {
        super(R.layout.fragment_me);
    }
}
