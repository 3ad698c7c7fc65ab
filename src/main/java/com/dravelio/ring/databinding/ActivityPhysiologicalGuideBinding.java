/*
 * Binds the guide screen's LinearLayout root, its collapsing title bar include and a start button.
 * inflate creates the tree from R.layout.activity_physiological_guide and defers to bind, which
 * casts the root; the constructor then does the id lookups.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityPhysiologicalGuideBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final IncludeCollapsingTitleBarBinding appLayout;
    public final Button btnPhysiologicalStart;

    private ActivityPhysiologicalGuideBinding(LinearLayout rootView) {
        this.rootView = rootView;
        appLayout = IncludeCollapsingTitleBarBinding.bind(rootView.findViewById(R.id.app_layout));
        btnPhysiologicalStart = rootView.findViewById(R.id.btn_physiological_start);
    }

    @NonNull
    public static ActivityPhysiologicalGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_physiological_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a view inflated elsewhere, but that view must be a LinearLayout for the cast to
     * succeed, and it must contain R.id.btn_physiological_start for the button lookup to be
     * non-null.
     */
    @NonNull
    public static ActivityPhysiologicalGuideBinding bind(@NonNull View view) {
        return new ActivityPhysiologicalGuideBinding((LinearLayout) view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
