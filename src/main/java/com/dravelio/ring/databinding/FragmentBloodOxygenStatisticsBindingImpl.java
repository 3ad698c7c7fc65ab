/*
 * Declares no view fields; the constructor simply forwards the binding component, the root and a
 * local field count of 0 to NoVariableBinding.
 */
package com.dravelio.ring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class FragmentBloodOxygenStatisticsBindingImpl extends NoVariableBinding {

    public FragmentBloodOxygenStatisticsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }
}
