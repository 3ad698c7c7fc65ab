/*
 * Binds a layout whose root is a single TextView, so there are no child fields. inflate creates it
 * from R.layout.fragment_physiological_guide_first and calls bind, which casts the view to
 * TextView. getRoot returns that TextView, so callers can set its text directly.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class FragmentPhysiologicalGuideFirstBinding implements ViewBinding {
    private final TextView rootView;

    private FragmentPhysiologicalGuideFirstBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static FragmentPhysiologicalGuideFirstBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_physiological_guide_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhysiologicalGuideFirstBinding bind(@NonNull View view) {
        // Throws ClassCastException if the layout's root element stops being a TextView.
        return new FragmentPhysiologicalGuideFirstBinding((TextView) view);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}
