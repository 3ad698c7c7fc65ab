/*
 * Binds the reset screen's root, a collapsing title bar, a state TextView and an ImageView.
 * inflate creates the tree from R.layout.activity_reset and calls the private constructor
 * directly, and that constructor resolves each child by id. With no bind method, a tree inflated
 * elsewhere cannot be wrapped.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityResetBinding implements ViewBinding {
    private final View rootView;
    public final IncludeCollapsingTitleBarBinding barTitle;
    public final TextView tvResetState;
    public final ImageView ivReset;

    private ActivityResetBinding(View root) {
        rootView = root;
        // The include is looked up by R.id.bar_title, not R.id.bar, so the layout must give the
        // include that id.
        barTitle = IncludeCollapsingTitleBarBinding.bind(root.findViewById(R.id.bar_title));
        tvResetState = root.findViewById(R.id.tv_reset_state);
        ivReset = root.findViewById(R.id.iv_reset);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_reset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityResetBinding(root);
    }
}
