/*
 * Binds the touch guide screen: a title bar include, a Lottie animation view and a description
 * TextView. inflate creates the tree from R.layout.activity_touch_guide and passes it to the
 * private constructor, which resolves the three children by id.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dravelio.ring.miunda.R;

public final class ActivityTouchGuideBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    @NonNull
    public final IncludeTitleBarBinding bar;
    @NonNull
    public final LottieAnimationView animGuide;
    @NonNull
    public final TextView tvAnimGuideDescription;

    private ActivityTouchGuideBinding(@NonNull View rootView) {
        this.rootView = rootView;
        bar = IncludeTitleBarBinding.bind(rootView.findViewById(R.id.bar));
        // Typed as LottieAnimationView, so starting, stopping or swapping the animation goes
        // through Lottie's API on this field.
        animGuide = rootView.findViewById(R.id.anim_guide);
        tvAnimGuideDescription = rootView.findViewById(R.id.tv_anim_guide_description);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTouchGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; any attaching is done by the explicit addView below.
        View root = inflater.inflate(R.layout.activity_touch_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityTouchGuideBinding(root);
    }
}
