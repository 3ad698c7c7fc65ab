/*
 * RecyclerView adapter that binds SmartTouchModel items into item_smart_touch, showing one of two
 * sub-layouts per row. READER rows show two checkboxes for the reading mode; every other type
 * shows one checkbox with icon, name and active text. Checkbox states are drawn only from the
 * model, and clicks are forwarded to the listener set through setOnItemClickListener.
 */
package com.dravelio.ring.user.touch;

import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.crrepa.ble.conn.type.CRPReadBookMode;
import com.crrepa.ble.conn.type.CRPRemoteControlType;
import com.dravelio.ring.miunda.R;

public class SmartTouchAdapter extends BaseQuickAdapter<SmartTouchModel, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;

    public SmartTouchAdapter() {
        super(R.layout.item_smart_touch);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SmartTouchModel item) {
        // setGone with true hides a view, so this row shows the reader layout and hides the common
        // one.
        if (item.getTouchType() == CRPRemoteControlType.READER) {
            helper.setGone(R.id.rl_touch_common, true);
            helper.setGone(R.id.ll_touch_read, false);
            CheckBox checkBoxUp = helper.getView(R.id.cb_touch_read_type_up);
            CheckBox checkBoxLeft = helper.getView(R.id.cb_touch_read_type_left);
            helper.setImageResource(R.id.iv_smart_touch_read, item.getIcon());
            helper.setText(R.id.tv_smart_touch_type_read, item.getName());

            // An unselected reader row clears both boxes; a selected one checks up for
            // PAGE_UP_DOWN and left for any other mode, including null.
            if (item.isChecked()) {
                if (item.getReadBookMode() == CRPReadBookMode.PAGE_UP_DOWN) {
                    checkBoxUp.setChecked(true);
                    checkBoxLeft.setChecked(false);
                } else {
                    checkBoxUp.setChecked(false);
                    checkBoxLeft.setChecked(true);
                }
            } else {
                checkBoxUp.setChecked(false);
                checkBoxLeft.setChecked(false);
            }

            helper.getView(R.id.rl_read_up).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                    // The mode is stored after the listener runs, so the listener still sees the
                    // previous mode; with no listener the click changes nothing.
                    item.setReadBookMode(CRPReadBookMode.PAGE_UP_DOWN);
                }
            });
            helper.getView(R.id.rl_read_left).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                    item.setReadBookMode(CRPReadBookMode.OTHER);
                }
            });
        } else {
            // The click target is the whole common row; the checkbox only mirrors isChecked.
            helper.getView(R.id.rl_touch_common).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });

            helper.setGone(R.id.rl_touch_common, false);
            helper.setGone(R.id.ll_touch_read, true);
            CheckBox checkBox = helper.getView(R.id.cb_touch_type);
            helper.setImageResource(R.id.iv_smart_touch, item.getIcon());
            helper.setText(R.id.tv_smart_touch_type, item.getName());
            helper.setText(R.id.tv_smart_touch_active, item.getActive());
            checkBox.setChecked(item.isChecked());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callback receiving the model of the clicked row.
     */
    interface OnItemClickListener {
        void onItemClick(SmartTouchModel item);
    }
}
