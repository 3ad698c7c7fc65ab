/*
 * Binds each NotificationItem to a row with an icon, a name and a switch. A switch change is
 * written back into the item and then passed to the registered listener with the row's current
 * position and the item's type. The divider view is hidden on the last row only.
 */
package com.dravelio.ring.user.indicatorlight;

import android.widget.CompoundButton;

import notification.NotificationItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.dravelio.ring.miunda.R;

public class BandNotificationAdapter extends BaseQuickAdapter<NotificationItem, BaseViewHolder> {

    public interface OnItemCheckedChangeListener {
        void onItemCheckedChanged(int position, int notificationType, boolean isChecked);
    }

    /**
     * Must be set before a user can toggle a switch, because the change handler calls it without a
     * null check.
     */
    private OnItemCheckedChangeListener onCheckedChangeListener;

    public BandNotificationAdapter() {
        super(R.layout.item_notification);
    }

    @Override
    protected void convert(BaseViewHolder holder, NotificationItem item) {
        holder.setImageResource(R.id.iv_message_icon, item.getIconRes());
        holder.setText(R.id.tv_message_name, item.getNameRes());
        SwitchButton view = holder.getView(R.id.sbtn_message);
        // Setting the state without firing the listener keeps a recycled row's previous listener
        // from reporting the bound value as a user change; the listener is replaced right after.
        view.setCheckedNoEvent(item.isEnabled());
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setEnabled(isChecked);
                // The position is looked up from the item when the switch is tapped, not captured
                // at bind time, so it stays correct if rows move.
                int position = getItemPosition(item);
                onCheckedChangeListener.onItemCheckedChanged(position, item.getType(), isChecked);
            }
        });
        // The last row has no divider.
        if (getItemPosition(item) == getData().size() - 1) {
            holder.setVisible(R.id.border, false);
        } else {
            holder.setVisible(R.id.border, true);
        }
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
}
