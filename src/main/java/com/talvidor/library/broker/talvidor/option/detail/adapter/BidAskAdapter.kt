/*
 * Lists trades newest first, each row showing time, price and volume colored by the trade's
 * direction, with a tinted background for strong directions. maxCount sets the row count the list
 * reports and limits how many entries addItem keeps. setMaxCount tells the view how many rows a
 * new cap adds or removes.
 */
package com.talvidor.library.broker.talvidor.option.detail.adapter

import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.ticker.model.TradeItem
import com.talvidor.commonmodule.views.adapter.LoadMoreRecyclerAdapter
import com.talvidor.core.framework.baseui.adapter.holder.SimpleViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

class BidAskAdapter(recyclerView: RecyclerView) : LoadMoreRecyclerAdapter<TradeItem, SimpleViewHolder>(recyclerView, null, R.layout.item_option_deal_info) {

    private var maxCount = 0

    override fun bindItem(holder: SimpleViewHolder, item: TradeItem?, position: Int) {
        bindDealInfo(holder, item)
    }

    private fun bindDealInfo(holder: SimpleViewHolder, item: TradeItem?) {
        item?.let {
            val tradeColor = ColorUtils.getBidAskColor(context, item.direction)
            // Directions beyond ±1, such as 2 or -2, get bold text and a tinted background, while
            // -1, 0 and 1 stay plain.
            val isBold = item.direction > 1 || item.direction < -1
            holder.findView<TalvidorTextView>(R.id.tv_time)?.let {
                // Only the time falls back to a theme color when the direction color is 0; price
                // and volume take that color as it is.
                it.setTextColor(if (tradeColor != 0) tradeColor else ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.zx003))
                it.setBold(isBold)
                it.text = item.time
            }
            holder.findView<TalvidorTextView>(R.id.tv_price)?.let {
                it.setTextColor(tradeColor)
                it.setBold(isBold)
                it.text = item.price
            }
            holder.findView<TalvidorTextView>(R.id.tv_volume)?.let {
                it.setTextColor(tradeColor)
                it.setBold(isBold)
                it.text = item.volume
            }
            val colorDrawable = ColorDrawable(tradeColor)
            if (isBold) {
               colorDrawable.alpha = 26  // 0.1 alpha
                if(ThemeUtils.isBlackThemeActive()) {
                    colorDrawable.alpha = 40  // 0.15 alpha
                }
            } else {
                // Alpha is set on every bind, so a recycled row never keeps the tint of the trade
                // it showed before.
                colorDrawable.alpha = 0
            }
            holder.itemView.background = colorDrawable
        }
    }

    override fun getItemCount(): Int {
        // With a positive cap the row count is the cap, even when fewer entries are held.
        return if(maxCount <= 0) super.getItemCount() else maxCount
    }

    override fun getItemId(position: Int): Long {
       return position.toLong()
    }

    /**
     * Notifies the gap between cap and data size: with 30 entries, a cap of 50 inserts 20 rows at
     * 30, and a cap of 20 removes 10 rows from 20.
     */
    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
        if(maxCount >= data.size) {
            notifyItemRangeInserted(data.size, maxCount - data.size)
        } else {
            notifyItemRangeRemoved(maxCount, data.size - maxCount)
        }

    }

    fun addItem(item: TradeItem) {
        data.add(0, item)
        // Drops the oldest entry once over the cap. With maxCount 0 or less there is no cap and
        // nothing is dropped.
        if(maxCount > 0 && data.size > maxCount) {
            data.removeAt(data.size - 1)
        }
        notifyDataSetChanged()
    }
}
