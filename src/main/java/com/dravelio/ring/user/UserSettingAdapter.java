/*
 * Binds each UserItemModel into the item_user_setting layout, setting its name, icon and badge
 * visibility. It then picks a first, middle or last background drawable by the item's position in
 * the data list, and hides the border line on the last row only.
 */
package com.dravelio.ring.user;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravelio.ring.miunda.R;

public class UserSettingAdapter extends BaseQuickAdapter<UserItemModel, BaseViewHolder> {
    public UserSettingAdapter() {
        super(R.layout.item_user_setting);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserItemModel item) {
        helper.setText(R.id.tv_item_name, item.getNameRes());
        helper.setImageResource(R.id.iv_item_icon, item.getIconRes());
        helper.setVisible(R.id.iv_item_badge, item.isBadgeVisible());

        // The last-row check runs first, so a one-item list (index 0 equals size minus 1) gets the
        // last drawable with no border. Example: with three rows, index 2 gets the last drawable,
        // index 0 the first and index 1 the middle one.
        if (getItemPosition(item) == getData().size() - 1) {
            helper.setBackgroundResource(R.id.rl_user_setting, R.drawable.selector_item_bg_last);
            helper.setVisible(R.id.border, false);
        } else if (getItemPosition(item) == 0) {
            helper.setBackgroundResource(R.id.rl_user_setting, R.drawable.selector_item_bg_first);
            helper.setVisible(R.id.border, true);
        } else {
            helper.setBackgroundResource(R.id.rl_user_setting, R.drawable.selector_user_item_bg);
            helper.setVisible(R.id.border, true);
        }
    }
}
