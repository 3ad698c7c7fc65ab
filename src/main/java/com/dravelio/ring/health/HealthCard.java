package com.dravelio.ring.health;

import android.content.Context;
import android.text.format.DateFormat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dravelio.ring.miunda.R;

import java.util.Date;

/**
 * A card of the today tab on its view holder.
 */
public abstract class HealthCard {
    protected Context context;
    protected BaseViewHolder holder;

    public HealthCard(Context context, BaseViewHolder holder) {
        this.context = context;
        this.holder = holder;
    }

    public abstract void bindViewHolder();

    public abstract void destroy();

    /** Shows when the card's data was refreshed. */
    protected void updateTime(Date date) {
        holder.setText(R.id.tv_update_time, DateFormat.getTimeFormat(context).format(date));
    }
}
