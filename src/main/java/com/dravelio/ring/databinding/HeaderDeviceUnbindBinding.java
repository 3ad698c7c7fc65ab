/*
 * Keeps a reference to the single button of the header_device_unbind layout, found by id when the
 * binding is built. The inflate methods create the binding through DataBindingUtil from that
 * layout, and bind wraps a view already inflated from it.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dravelio.ring.miunda.R;

public abstract class HeaderDeviceUnbindBinding extends NoVariableBinding {
    public final View btnBoundDevice;

    protected HeaderDeviceUnbindBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // Null when the root has no view with this id, so callers that set listeners depend on the
        // layout keeping it.
        btnBoundDevice = root.findViewById(R.id.btn_bound_device);
    }

    @NonNull
    public static HeaderDeviceUnbindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.header_device_unbind, root, attachToRoot);
    }

    @NonNull
    public static HeaderDeviceUnbindBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.header_device_unbind, null, false);
    }

    public static HeaderDeviceUnbindBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
