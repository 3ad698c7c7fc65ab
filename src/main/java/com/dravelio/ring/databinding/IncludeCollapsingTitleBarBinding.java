/*
 * Plain view binding for an included collapsing title bar: the root must be an AppBarLayout, and
 * its toolbar layout, toolbar, back icon and two titles are found by id beneath it. The only way
 * in is bind, which wraps an existing view, and getRoot returns the same bar.
 */
package com.dravelio.ring.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class IncludeCollapsingTitleBarBinding implements ViewBinding {
    public final AppBarLayout appbar;
    public final CollapsingToolbarLayout toolbarLayout;
    public final Toolbar toolbar;
    public final ImageView ivTitleBack;
    public final TextView tvTitle;
    public final TextView tvExpandedTitle;

    /**
     * Children are searched only inside the bar, so a view with a matching id elsewhere on the
     * screen is never picked up.
     */
    private IncludeCollapsingTitleBarBinding(AppBarLayout root) {
        appbar = root;
        toolbarLayout = root.findViewById(R.id.toolbar_layout);
        toolbar = root.findViewById(R.id.toolbar);
        ivTitleBack = root.findViewById(R.id.iv_title_back);
        tvTitle = root.findViewById(R.id.tv_title);
        tvExpandedTitle = root.findViewById(R.id.tv_expanded_title);
    }

    /** The root keeps the include's id, so it is the bar itself. */
    @NonNull
    public static IncludeCollapsingTitleBarBinding bind(@NonNull View view) {
        // A view that is not an AppBarLayout throws ClassCastException here.
        return new IncludeCollapsingTitleBarBinding((AppBarLayout) view);
    }

    @NonNull
    @Override
    public AppBarLayout getRoot() {
        return appbar;
    }
}
