/*
 * Plain view binding for an included title bar whose root is an AppBarLayout, with its toolbar,
 * back icon and title found by id beneath it. bind does the lookups and passes the results to the
 * private constructor; getRoot returns the bar.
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

public final class IncludeTitleBarBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView ivTitleBack;
    @NonNull
    public final TextView tvTitle;

    private IncludeTitleBarBinding(@NonNull AppBarLayout appbar, @NonNull Toolbar toolbar,
                                   @NonNull ImageView ivTitleBack, @NonNull TextView tvTitle) {
        this.appbar = appbar;
        this.toolbar = toolbar;
        this.ivTitleBack = ivTitleBack;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return appbar;
    }

    @NonNull
    public static IncludeTitleBarBinding bind(@NonNull View rootView) {
        // The root cast happens first, so a root of another type throws before any child is
        // searched for.
        return new IncludeTitleBarBinding((AppBarLayout) rootView, rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.iv_title_back), rootView.findViewById(R.id.tv_title));
    }
}
