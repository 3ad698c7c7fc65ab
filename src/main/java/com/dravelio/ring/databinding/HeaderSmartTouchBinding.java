/*
 * Holds references to the switch, tip icon, touch-type row and two text views of the
 * header_smart_touch layout, each found by id once in the constructor. The inflate methods build
 * the binding through DataBindingUtil from that layout, and bind wraps an already inflated view.
 * No variables are bound, so callers drive these views directly.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dravelio.ring.miunda.R;
import com.kyleduo.switchbutton.SwitchButton;

public abstract class HeaderSmartTouchBinding extends NoVariableBinding {
    public final SwitchButton sbtnSmartTouch;
    public final View ivHomeUserTips;
    public final View llHomeUserTouchType;
    public final TextView tvHomeUserTouchType;
    public final TextView tvHomeUserTouchActive;

    protected HeaderSmartTouchBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // The switch comes from the kyleduo SwitchButton library; a plain view under this id would
        // fail the cast here.
        sbtnSmartTouch = root.findViewById(R.id.sbtn_smart_touch);
        ivHomeUserTips = root.findViewById(R.id.iv_home_user_tips);
        llHomeUserTouchType = root.findViewById(R.id.ll_home_user_touch_type);
        tvHomeUserTouchType = root.findViewById(R.id.tv_home_user_touch_type);
        tvHomeUserTouchActive = root.findViewById(R.id.tv_home_user_touch_active);
    }

    @NonNull
    public static HeaderSmartTouchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.header_smart_touch, root, attachToRoot);
    }

    @NonNull
    public static HeaderSmartTouchBinding inflate(@NonNull LayoutInflater inflater) {
        // Neither a parent nor attaching is used, so the caller places the returned root.
        return DataBindingUtil.inflate(inflater, R.layout.header_smart_touch, null, false);
    }

    public static HeaderSmartTouchBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
