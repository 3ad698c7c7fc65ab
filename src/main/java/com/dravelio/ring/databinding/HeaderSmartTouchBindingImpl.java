/*
 * Concrete binding for the smart-touch header; it only forwards the root with zero observed local
 * fields to its base class.
 */
package com.dravelio.ring.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;

public class HeaderSmartTouchBindingImpl extends HeaderSmartTouchBinding {

    public HeaderSmartTouchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }
}
