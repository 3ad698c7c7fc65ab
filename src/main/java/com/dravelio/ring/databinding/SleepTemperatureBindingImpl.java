/*
 * Concrete binding for the sleep temperature layout without variables; it forwards the root with
 * zero observed fields.
 */
package com.dravelio.ring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class SleepTemperatureBindingImpl extends NoVariableBinding {

    public SleepTemperatureBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }
}
