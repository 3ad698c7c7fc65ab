/*
 * Binds the SOS screen's title bar and its SwitchButton from the switchbutton library. inflate
 * creates the tree from R.layout.activity_sos, optionally adds it to parent, and lets the private
 * constructor resolve both children by id. rootView is kept as a plain View, so getRoot makes no
 * assumption about the root's layout type.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kyleduo.switchbutton.SwitchButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivitySosBinding implements ViewBinding {
    private final View rootView;
    public final IncludeTitleBarBinding bar;
    public final SwitchButton sbtnSos;

    private ActivitySosBinding(View root) {
        rootView = root;
        bar = IncludeTitleBarBinding.bind(root.findViewById(R.id.bar));
        sbtnSos = root.findViewById(R.id.sbtn_sos);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_sos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivitySosBinding(root);
    }
}
