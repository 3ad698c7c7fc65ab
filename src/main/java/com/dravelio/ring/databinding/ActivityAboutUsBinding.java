/*
 * Binds the about-us layout. The constructor finds each view by id once and keeps it in a final
 * field, wrapping the included collapsing title bar in its own binding. The inflate overloads
 * build the binding from the layout resource, and bind wraps a view that is already inflated.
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

/**
 * Abstract; ActivityAboutUsBindingImpl makes the constructor call with a local field count of
 * zero.
 */
public abstract class ActivityAboutUsBinding extends NoVariableBinding {
    public final IncludeCollapsingTitleBarBinding barTitle;
    public final TextView tvAppVerison;
    public final View rlSoftwareLicense;
    public final View rlPrivacyPolicy;
    public final View rlBetaFirmwareUpdate;

    protected ActivityAboutUsBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
        // findViewById returns null for an id absent from the layout, so each field below is null
        // in that case.
        barTitle = IncludeCollapsingTitleBarBinding.bind(root.findViewById(R.id.bar_title));
        tvAppVerison = root.findViewById(R.id.tv_app_verison);
        rlSoftwareLicense = root.findViewById(R.id.rl_software_license);
        rlPrivacyPolicy = root.findViewById(R.id.rl_privacy_policy);
        rlBetaFirmwareUpdate = root.findViewById(R.id.rl_beta_firmware_update);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_about_us, root, attachToRoot);
    }

    @NonNull
    public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller adds the root view itself.
        return DataBindingUtil.inflate(inflater, R.layout.activity_about_us, null, false);
    }

    public static ActivityAboutUsBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
