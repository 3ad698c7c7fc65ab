/*
 * Concrete data binding for a layout without variables; it only hands the root to
 * NoVariableBinding with zero observed local fields.
 */
package com.dravelio.ring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class FragmentSleepPeriodStatisticsBindingImpl extends NoVariableBinding {

    public FragmentSleepPeriodStatisticsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }
}
