/*
 * Binds fund rows: name, unit net value, twelve-month return and up to five tags, plus a small
 * trend chart keyed by fund id. All formatting happens in convert, once per bound row. Views are
 * recycled, so each branch sets visibility both ways rather than only hiding.
 */
package com.talvidor.marketmodule.list.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.microtrend.TickerMicroTrendView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R

class FundListAdapter constructor(private val items: MutableList<FundListItemBean>) :
    BaseQuickAdapter<FundListItemBean, BaseViewHolder>(R.layout.item_fund_list, items) {
    override fun convert(holder: BaseViewHolder, item: FundListItemBean) {
        // The chart gets the fund id and draws a background, and automatic refresh is turned off
        // for list rows.
        val chartView = holder.getView<TickerMicroTrendView>(R.id.chart_view_fund_list_item)
        chartView.setTickerId(item.fundId)
        chartView.setDrawBackground(true)
        chartView.setAutoRefreshData(false)
        holder.setText(R.id.tv_fund_item_name, item.fundName)
        // A null or empty value hides both the value and its title, using INVISIBLE rather than
        // GONE. Otherwise the value is formatted to four decimals.
        if (item.unitNet.isNullOrEmpty()) {
            holder.getView<View>(R.id.tv_fund_item_value).visibility = View.INVISIBLE
            holder.getView<View>(R.id.tv_fund_item_value_title).visibility = View.INVISIBLE
        } else {
            holder.getView<View>(R.id.tv_fund_item_value).visibility = View.VISIBLE
            holder.getView<View>(R.id.tv_fund_item_value_title).visibility = View.VISIBLE
            holder.setText(R.id.tv_fund_item_value, NumberUtils.formatDecimal(item.unitNet, 4))
        }
        // A return that fails to parse is left null, so it shows as "--" instead of throwing.
        var returnRatio: Double? = null
        try {
            returnRatio = item.returnTwelveMonth?.toDouble()
        } catch (e: NumberFormatException) {
        }

        val retRatioStr: String
        // The ratio is a fraction: 0.05 becomes 5.0 before formatting, with a leading plus sign. A
        // value of -0.02 gets no added sign, since the minus comes from the number.
        retRatioStr = if (returnRatio == null || returnRatio == 0.0) {
            "--"
        } else {
            "${if (returnRatio > 0) "+" else ""}${NumberUtils.formatNumber(
                returnRatio * 100)}%"
        }
        holder.setText(R.id.tv_fund_item_ratio, retRatioStr)
        // Color is applied to any parsed value, including zero, even though zero is shown as "--".
        // A missing value takes the same color as zero.
        (returnRatio ?: 0.0).let {
            val color = ColorUtils.getChangeColor(context, it)
            holder.getView<TextView>(R.id.tv_fund_item_ratio).setTextColor(color)
        }



        // Only five tag views exist, so tags past the fifth are never shown.
        val tags = arrayListOf<TalvidorTextView>(
            holder.getView(R.id.tv_fund_item_tag1),
            holder.getView(R.id.tv_fund_item_tag2),
            holder.getView(R.id.tv_fund_item_tag3),
            holder.getView(R.id.tv_fund_item_tag4),
            holder.getView(R.id.tv_fund_item_tag5)
        )
        // A tag view is shown only when the list has an entry at its index. For example, two tags
        // show the first two views and set the other three to GONE.
        tags.forEachIndexed { index, wlTv ->
            if (item.tags != null && item.tags!!.size > index) {
                wlTv.visibility = View.VISIBLE
                wlTv.background =
                    DrawableUtils.createStrokeDrawable(0,
                        ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
                        0.5f, floatArrayOf(4f))
                wlTv.text = item.tags!![index]
            } else {
                wlTv.visibility = View.GONE
            }
        }
    }
}
