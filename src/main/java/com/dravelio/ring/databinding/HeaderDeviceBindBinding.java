/*
 * Holds direct references to eight views of the header_device_bind layout, looked up by id once in
 * the constructor so callers read fields instead of searching the view tree. The inflate methods
 * go through DataBindingUtil with that layout, and bind wraps a view already inflated from it.
 * Because the base class binds no variables, these view fields are all the binding offers.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.dravelio.ring.miunda.R;

public abstract class HeaderDeviceBindBinding extends NoVariableBinding {
    public final View btnUserRemoveDevice;
    public final TextView tvUserDeviceName;
    public final TextView tvUserDeviceAddress;
    public final ImageView ivUserDeviceScreenshot;
    public final TextView tvUserDeviceConnectState;
    public final View rlUserBandBattery;
    public final View ivUserDeviceBattery;
    public final TextView tvUserDeviceBattery;

    /**
     * findViewById gives null when the layout has no view with that id, so a field can be null; a
     * view of another type fails with ClassCastException at its assignment.
     */
    protected HeaderDeviceBindBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        btnUserRemoveDevice = root.findViewById(R.id.btn_user_remove_device);
        tvUserDeviceName = root.findViewById(R.id.tv_user_device_name);
        tvUserDeviceAddress = root.findViewById(R.id.tv_user_device_address);
        ivUserDeviceScreenshot = root.findViewById(R.id.iv_user_device_screenshot);
        tvUserDeviceConnectState = root.findViewById(R.id.tv_user_device_connect_state);
        rlUserBandBattery = root.findViewById(R.id.rl_user_band_battery);
        ivUserDeviceBattery = root.findViewById(R.id.iv_user_device_battery);
        tvUserDeviceBattery = root.findViewById(R.id.tv_user_device_battery);
    }

    @NonNull
    public static HeaderDeviceBindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.header_device_bind, root, attachToRoot);
    }

    @NonNull
    public static HeaderDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent and no attaching, the caller must add the returned root to a hierarchy
        // itself.
        return DataBindingUtil.inflate(inflater, R.layout.header_device_bind, null, false);
    }

    public static HeaderDeviceBindBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
