/*
 * Dialog anchored to the bottom of the screen that lists touch functions for single selection.
 * onCreate inflates the layout, wires the OK button and builds the adapter, then sizes the window.
 * Clicks in the list mark one model as checked and remember it, and OK hands that model to the
 * OnDoneClickListener before dismissing.
 */
package com.dravelio.ring.user.touch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dravelio.ring.RingApplication;
import com.dravelio.ring.databinding.DialogSmartTouchBinding;
import com.dravelio.ring.miunda.R;

import java.util.List;

public class SmartTouchSelectDialog extends Dialog {
    DialogSmartTouchBinding binding;
    SmartTouchAdapter smartTouchAdapter;
    private OnDoneClickListener onDoneClickListener;
    private SmartTouchModel touchModel;

    public SmartTouchSelectDialog(Context context) {
        super(context, R.style.UserInfoChoiceDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLayout();
    }

    private void initLayout() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // Full width and 72% of screen height; on a 1080×2400 display the window is 1080×1728
        // pixels.
        attributes.height = (int) (dm.heightPixels * 0.72);
        attributes.width = dm.widthPixels;
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        binding = DialogSmartTouchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.btnOk.setOnClickListener(view -> {
            // With no item clicked since the dialog was built, touchModel is null and OK only
            // dismisses.
            if (onDoneClickListener != null && touchModel != null) {
                onDoneClickListener.onDoneClick(touchModel);
            }
            dismiss();
        });
        initTouchList();
    }

    private void initTouchList() {
        smartTouchAdapter = new SmartTouchAdapter();
        smartTouchAdapter.setOnItemClickListener(new SmartTouchAdapter.OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(SmartTouchModel item) {
                // The checked flags are written on the model objects themselves, so the caller's
                // models keep the selection after the dialog closes.
                touchModel = item;
                List<SmartTouchModel> touchModels = smartTouchAdapter.getData();

                for (int i = 0; i < touchModels.size(); i++) {
                    // The position is looked up again on each pass; only the index equal to the
                    // clicked item's position is checked and all others are cleared, so at most
                    // one row stays selected.
                    if (i == smartTouchAdapter.getItemPosition(touchModel)) {
                        touchModels.get(i).setChecked(true);
                    } else {
                        touchModels.get(i).setChecked(false);
                    }
                }
                smartTouchAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(RingApplication.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.rcvSmartTouchList.setAdapter(smartTouchAdapter);
        binding.rcvSmartTouchList.setLayoutManager(linearLayoutManager);
    }

    public void setSmartTouchList(List<SmartTouchModel> smartTouchList) {
        // The adapter is created in onCreate, so a list passed before the dialog is shown is
        // dropped; call this after show().
        if (smartTouchAdapter != null && smartTouchList != null) {
            smartTouchAdapter.setNewInstance(smartTouchList);
        }
    }

    /**
     * Returns the dialog so the call can be chained.
     */
    public SmartTouchSelectDialog setOnDoneClickListener(OnDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
        return this;
    }

    public interface OnDoneClickListener {
        void onDoneClick(SmartTouchModel touchModel);
    }
}
