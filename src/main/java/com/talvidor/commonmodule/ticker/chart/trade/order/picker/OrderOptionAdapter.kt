/*
 * Adapts a list of chart trade orders for an Android list view, with one text view per row showing
 * the order's description. The adapter keeps its own copy of the items, so callers set the items
 * and then notify the list themselves.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order.picker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.trade.model.ChartTradeOrder

internal open class OrderOptionAdapter(private var context: Context?): BaseAdapter() {
    /**
     * Filled by setItems, which copies the elements, so later changes to the caller's list do not
     * show up here.
     */
    private val items = mutableListOf<ChartTradeOrder>()
    private var inflater: LayoutInflater? = LayoutInflater.from(context)
    override fun getCount() = items.size

    override fun getItem(position: Int): Any? = getOrder(position)

    override fun getItemId(position: Int) = 0L

    fun setItems(list: List<ChartTradeOrder>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
    }
    /**
     * Returns null for any position outside the items, and getItem and getView pass that null on.
     */
    open fun getOrder(position: Int): ChartTradeOrder? {
        if (position < 0 || position >= items.size) return null
        return items[position]
    }

    /**
     * Reuses convertView when one is given, so a row with no order keeps whatever text the
     * recycled view had.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        var tv = convertView
        if (tv == null) {
            tv = inflater?.inflate(R.layout.layout_pop_item_trade_order, parent, false)
        }
        val order = getOrder(position)
        order?.let {
           tv!!.findViewById<TextView>(R.id.tv_order_desc)?.text = order.drawInfoV2.description
        }
        return tv
    }
}
