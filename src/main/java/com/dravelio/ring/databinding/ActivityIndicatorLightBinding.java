/*
 * Binds the indicator light screen. inflate creates the tree from
 * R.layout.activity_indicator_light and delegates to bind, which resolves the title bar, a
 * RecyclerView and a hint TextView and passes them to the private constructor. Because all lookups
 * happen in bind rather than in the constructor, bind can also wrap a view tree that was inflated
 * elsewhere.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityIndicatorLightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final IncludeTitleBarBinding bar;
    @NonNull
    public final RecyclerView rcvMessageList;
    @NonNull
    public final TextView tvAccessibilityHint;

    private ActivityIndicatorLightBinding(@NonNull LinearLayout rootView, @NonNull IncludeTitleBarBinding bar,
                                          @NonNull RecyclerView rcvMessageList, @NonNull TextView tvAccessibilityHint) {
        this.rootView = rootView;
        this.bar = bar;
        this.rcvMessageList = rcvMessageList;
        this.tvAccessibilityHint = tvAccessibilityHint;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityIndicatorLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_indicator_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIndicatorLightBinding bind(@NonNull View rootView) {
        // The root must be a LinearLayout or the cast throws ClassCastException. The included bar
        // is found by R.id.bar and handed to IncludeTitleBarBinding.bind to get its own typed
        // fields.
        return new ActivityIndicatorLightBinding((LinearLayout) rootView, IncludeTitleBarBinding.bind(rootView.findViewById(R.id.bar)),
                rootView.findViewById(R.id.rcv_message_list), rootView.findViewById(R.id.tv_accessibility_hint));
    }
}
