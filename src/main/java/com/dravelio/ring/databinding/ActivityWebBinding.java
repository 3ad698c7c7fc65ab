/*
 * Binds the web screen's container LinearLayout, a title TextView and a back ImageView. inflate
 * creates the tree from R.layout.activity_web, and the private constructor resolves each child by
 * id.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class ActivityWebBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout webRoot;
    public final TextView tvTitle;
    public final ImageView ivBack;

    private ActivityWebBinding(View root) {
        rootView = root;
        webRoot = root.findViewById(R.id.web_root);
        tvTitle = root.findViewById(R.id.tv_title);
        ivBack = root.findViewById(R.id.iv_back);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater sizes the root using parent's layout params
        // without adding it to parent. addView then attaches it only when asked, which needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityWebBinding(root);
    }
}
