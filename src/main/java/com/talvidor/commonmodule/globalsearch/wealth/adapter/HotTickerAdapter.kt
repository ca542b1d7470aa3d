/*
 * Binds hot ticker search items into ranked rows, each showing the ticker name and a rank number
 * taken from the row's adapter position. The first three positions also get a colored icon. A
 * click sends a "Search_start" report with wealth-management context when the item has a ticker,
 * then hides the keyboard and opens that ticker's detail page. applyRankStyle sits in the
 * companion object and needs only a holder, but it reads the holder's absolute adapter position,
 * so it only gives a correct rank on a bound holder.
 */
package com.talvidor.commonmodule.globalsearch.wealth.adapter

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchItem
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.view.setViewRadius
import com.talvidor.core.utils.ContextUtils
import com.talvidor.resource.R

class HotTickerAdapter: BaseQuickAdapter<HotFundSearchItem, BaseViewHolder>(
    com.talvidor.commonmodule.R.layout.item_common_rank_view
) {

    override fun convert(holder: BaseViewHolder, item: HotFundSearchItem) {
        applyRankStyle(holder)
        // A null ticker falls back to an empty name, so a recycled row never keeps the previous
        // item's name.
        holder.setText(com.talvidor.commonmodule.R.id.nameTv, item.tickerBase?.name ?: "")
        // The listener is set again on every bind, so the lambda always captures the item
        // currently shown in this row.
        holder.itemView.setOnClickNotDoubleListener {
            val t = item.tickerBase
            // Both the report and the navigation check for a null ticker, so a row without one
            // does nothing when clicked.
            if (t != null) {
                SearchTracker.reportClick(
                    key = "Search_start",
                    params = WealthSearchReportParams(
                        businessType = "wealth_management",
                        contentType = "hot_ticker_list",
                        tickerId = t.tickerId,
                        symbol = t.symbol,
                        tickerName = t.name
                    )
                )
            }
            jumpToTickerDetail(item.tickerBase)
        }
    }

    /**
     * Hides the soft keyboard of the hosting activity before routing, so the keyboard does not
     * stay open over the detail page.
     */
    private fun jumpToTickerDetail(ticker: TickerQuote?) {
        if (ticker != null) {
            val activity = ContextUtils.getActivity(context)
            SearchUtils.hideSoftInput(activity)
            // The cast requires the quote to be a TickerBase; any other TickerQuote type throws
            // ClassCastException here.
            val tickerData = TickerData(TickerKey(ticker as TickerBase), 260)
            JumpRouter.jump(context, ActionCollection.tickerDetailUrl(tickerData))
        }
    }

    companion object {
        /**
         * One theme color per top rank; the array's size decides how many ranks show the icon.
         */
        private val rankColors = intArrayOf(R.attr.fz007, R.attr.fz008, R.attr.fz009)

        fun applyRankStyle(holder: BaseViewHolder) {
            // Example: position 0 shows "1" in rankColors[0], while position 3 shows "4" with the
            // icon hidden.
            val position = holder.absoluteAdapterPosition
            val rankTextView = holder.getView<TextView>(com.talvidor.commonmodule.R.id.hotRankTv)
            val iconTextView = holder.getView<TextView>(com.talvidor.commonmodule.R.id.hotRankIcon)
            val views = arrayOf(iconTextView, rankTextView)
            // Both rank views are forced to a 20dp square, overriding whatever size the layout
            // declares.
            for (view in views) {
                val lparams = view.layoutParams
                lparams.width = dpToPx(20)
                lparams.height = dpToPx(20)
                view.layoutParams = lparams
            }
            iconTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            rankTextView.text = (position + 1).toString()
            // The top ranks get a colored icon, the others only show the number
            if (position < rankColors.size) {
                iconTextView.setTextColor(resolveColor(rankColors[position]))
                iconTextView.visibility = View.VISIBLE
                val radius = dpToPx(1)
                rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToFloat(11))
                rankTextView.setTextColor(resolveColor(R.attr.c312))
                setViewRadius(rankTextView, radius)
            } else {
                iconTextView.visibility = View.GONE
                rankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpToFloat(12))
                rankTextView.setTextColor(resolveColor(R.attr.zx003))
            }
        }
    }
}
