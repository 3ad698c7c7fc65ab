package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dravelio.ring.miunda.R;

public abstract class HeaderSmartTouchBinding extends ViewDataBinding {

    protected HeaderSmartTouchBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static HeaderSmartTouchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.header_smart_touch, root, attachToRoot);
    }

    @NonNull
    public static HeaderSmartTouchBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.header_smart_touch, null, false);
    }

    public static HeaderSmartTouchBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
