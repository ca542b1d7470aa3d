/*
 * Shows a fund order's details as a list of key/value rows, each with an optional sub-key and
 * sub-value, all built from the same row layout. The adapter keeps its own list of rows, which
 * setItems rebuilds, and onBindViewHolder reads only from that list. Any color left at 0 on an
 * item falls back to a theme attribute. Each bind also picks one of two divider styles for the
 * row.
 */
package com.talvidor.library.broker.wbhk.fund.order.details

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.entrust.details.OrderDetailItem

class FundOrderDetailsAdapter(
    private val mContext: Context,
    datas: List<OrderDetailItem>?,
) : RecyclerView.Adapter<CommonViewHolder>() {
    /**
     * Owned copy of the rows that position lookups index into; it never holds null entries.
     */
    private val items = mutableListOf<OrderDetailItem>()

    private var compact = false

    init {
        setItems(datas)
    }

    fun setItems(list: List<OrderDetailItem>?) {
        items.clear()
        // A null list leaves the adapter empty, and null elements are dropped, so the lookups in
        // getItemViewType and onBindViewHolder need no null checks.
        list?.let { items.addAll(it.filterNotNull()) }
    }

    override fun getItemViewType(position: Int): Int {
        // The item supplies the view type, but onCreateViewHolder ignores it and always inflates
        // the same layout.
        return items[position].viewType
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CommonViewHolder {
        return CommonViewHolder.create(mContext,R.layout.item_fund_order_details, viewGroup)
    }

    override fun onBindViewHolder(holder: CommonViewHolder, i: Int) {
        val item = items[i]
        val tvKey: TalvidorTextView = holder.findView(R.id.tvKey)
        // A color of 0 means "not set", so a fully transparent color cannot be chosen here; the
        // theme attribute nc311 is used instead.
        if (item.keyColor != 0) {
            tvKey.setTextColor(item.keyColor)
        } else {
            tvKey.setTextColor(ThemeUtils.resolveThemeColor(holder.itemView.context, com.talvidor.resource.R.attr.nc311))
        }
        tvKey.text = item.key

        
        val tvSubKey: TalvidorTextView = holder.findView(R.id.tvSubKey)
        // Both branches set the visibility because recycled holders keep the previous row's state;
        // GONE collapses the space for a null or empty sub-key.
        if (TextUtils.isEmpty(item.subKey)) {
            tvSubKey.visibility = View.GONE
        } else {
            tvSubKey.visibility = View.VISIBLE
            tvSubKey.text = item.subKey
        }

        
        val tvValue: TalvidorTextView = holder.findView(R.id.tvValue)
        tvValue.text = item.value
        if (item.valueColor != 0) {
            tvValue.setTextColor(item.valueColor)
        } else {
            tvValue.setTextColor(ThemeUtils.resolveThemeColor(holder.itemView.context, com.talvidor.resource.R.attr.nc301))
        }

        
        val tvSubValue: TalvidorTextView = holder.findView(R.id.tvSubValue)
        if (TextUtils.isEmpty(item.subValue)) {
            tvSubValue.visibility = View.GONE
        } else {
            tvSubValue.visibility = View.VISIBLE
            tvSubValue.text = item.subValue
            // The sub-value color is only applied when the sub-value is visible, with nc302 as the
            // fallback.
            if (item.subValueColor != 0) {
                tvSubValue.setTextColor(item.subValueColor)
            } else {
                tvSubValue.setTextColor(ThemeUtils.resolveThemeColor(holder.itemView.context, com.talvidor.resource.R.attr.nc302))
            }
        }

        if (compact) {
            tvValue.applyCryptoStyle()
            tvSubValue.applyCryptoStyle()
        }
        // Exactly one of the two dividers is visible: the tall one when showHeightSplit is set,
        // the thin one otherwise.
        if (item.showHeightSplit) {
            holder.setVisibility(com.talvidor.library.trade.R.id.view_split, View.GONE)
            holder.setVisibility(com.talvidor.library.trade.R.id.view_height_split, View.VISIBLE)
        } else {
            holder.setVisibility(com.talvidor.library.trade.R.id.view_split, View.VISIBLE)
            holder.setVisibility(com.talvidor.library.trade.R.id.view_height_split, View.GONE)
        }
    }
}
