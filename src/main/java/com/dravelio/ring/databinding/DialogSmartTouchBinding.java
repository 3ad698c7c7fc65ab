/*
 * Binds a dialog layout that holds an OK view and a RecyclerView list. Its only inflate passes a
 * null parent, so the root is created detached and with no parent layout params. The private
 * constructor then resolves both children by id.
 */
package com.dravelio.ring.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dravelio.ring.miunda.R;

public final class DialogSmartTouchBinding implements ViewBinding {
    @NonNull
    private final View rootView;
    /**
     * Typed as a plain View, so any view type can carry the R.id.btn_ok id.
     */
    @NonNull
    public final View btnOk;
    @NonNull
    public final RecyclerView rcvSmartTouchList;

    private DialogSmartTouchBinding(@NonNull View rootView) {
        this.rootView = rootView;
        btnOk = rootView.findViewById(R.id.btn_ok);
        rcvSmartTouchList = rootView.findViewById(R.id.rcv_smart_touch_list);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSmartTouchBinding inflate(@NonNull LayoutInflater inflater) {
        return new DialogSmartTouchBinding(inflater.inflate(R.layout.dialog_smart_touch, null, false));
    }
}
