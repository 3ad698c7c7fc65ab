/*
 * Binds a tips dialog layout with an OK view and a TextView. inflate always uses a null parent and
 * never attaches, so the returned root is detached. The private constructor looks up both children
 * by id.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class DialogTouchTipsBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Plain View type, so only click and visibility handling are available without casting.
     */
    @NonNull
    public final View tvOk;
    @NonNull
    public final TextView tvSmartTouchTips;

    private DialogTouchTipsBinding(@NonNull View rootView) {
        this.rootView = rootView;
        tvOk = rootView.findViewById(R.id.tv_ok);
        tvSmartTouchTips = rootView.findViewById(R.id.tv_smart_touch_tips);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTouchTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return new DialogTouchTipsBinding(inflater.inflate(R.layout.dialog_touch_tips, null, false));
    }
}
