package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravelio.ring.miunda.R;

public abstract class HeaderDeviceBindBinding extends ViewDataBinding {

    protected HeaderDeviceBindBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static HeaderDeviceBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.header_device_bind, root, attachToRoot);
    }

    @NonNull
    public static HeaderDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.header_device_bind, null, false);
    }

    public static HeaderDeviceBindBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
