/*
 * Centred dialog that shows one tip string with an OK text that dismisses it; the window is 72% of
 * screen width and 20% of its height, and tapping outside also dismisses it.
 */
package com.dravelio.ring.user.touch;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dravelio.ring.databinding.DialogTouchTipsBinding;
import com.dravelio.ring.miunda.R;

public class SmartTouchTipsDialog extends Dialog {
    DialogTouchTipsBinding binding;

    public SmartTouchTipsDialog(Context context) {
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
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();

        // On a 1080×2400 screen this gives 777×480 pixels.
        attributes.height = (int) (dm.heightPixels * 0.2);
        attributes.width = (int) (dm.widthPixels * 0.72);
        window.setAttributes(attributes);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        binding = DialogTouchTipsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.tvOk.setOnClickListener(view -> {
            dismiss();
        });
    }

    /**
     * binding is set in onCreate, so this works only after show(); the argument is a string
     * resource id.
     */
    public void setTips(int tips) {
        binding.tvSmartTouchTips.setText(tips);
    }
}
