/*
 * Shows recommended tickers by name. A click sends a "Search_start" report with the ticker's id,
 * symbol and name, then puts the ticker name into the hosting GlobalSearchActivity. That activity
 * is found by walking the adapter's own context. This adapter uses a plain setOnClickListener,
 * while the other adapters use setOnClickNotDoubleListener.
 */
package com.talvidor.commonmodule.globalsearch.wealth.adapter

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.framework.bean.TickerQuote

class RecommendAdapter(private val list: MutableList<TickerQuote>) :
    BaseQuickAdapter<TickerQuote, BaseViewHolder>(
        com.talvidor.commonmodule.R.layout.item_fund_recomment_view,
        list
    ) {

    override fun convert(holder: BaseViewHolder, item: TickerQuote) {
        (holder.itemView.findViewById<View>(com.talvidor.commonmodule.R.id.nameTitle) as? TextView)?.text = item.name
        holder.itemView.setOnClickListener {
            SearchTracker.reportClick(
                key = "Search_start",
                params = WealthSearchReportParams(
                    contentType = "recommend_ticker_label",
                    tickerId = item.tickerId,
                    symbol = item.symbol,
                    tickerName = item.name
                )
            )
            // Walk up the context wrappers to find the hosting search page
            var context: Context = this@RecommendAdapter.context
            var searchActivity: GlobalSearchActivity? = null
            // The walk starts from the adapter's inherited context, not from a constructor
            // argument. It stops at the first non-wrapper context, and if no GlobalSearchActivity
            // is found the click only reports.
            while (context is ContextWrapper) {
                if (context is GlobalSearchActivity) {
                    searchActivity = context
                    break
                }
                context = context.baseContext
            }
            searchActivity?.also {
                SearchUtils.hideSoftInput(it)
                // The ticker's name, not its symbol, becomes the new search keyword.
                it.setKeyword(item.name)
            }
        }
    }
}
