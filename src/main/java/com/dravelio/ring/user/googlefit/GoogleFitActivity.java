/*
 * Hosts a navigation graph in the bound main layout and links its navigation view to the
 * NavController, so selecting an item switches destinations; loadData does nothing.
 */
package com.dravelio.ring.user.googlefit;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.dravelio.frame.base.BaseVbActivity;
import com.dravelio.ring.databinding.ActivityMainBinding;
import com.dravelio.ring.miunda.R;

public class GoogleFitActivity extends BaseVbActivity<ActivityMainBinding> {

    @Override
    protected void initBinding() {
        // The controller is found through the nav host fragment's id in the activity's content, so
        // the layout must be inflated before this runs.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);
        NavigationUI.setupWithNavController(binding.navView, navController);
    }

    @Override
    protected void loadData() {

    }

}
