/*
 * Shows one recently visited fund as a list row: its name and symbol, its twelve-month return
 * colored by sign, and an add button. setData stores the TickerQuote in tickerBase and fills the
 * views. The two click listeners set up in init read tickerBase later, so neither does its main
 * action until setData has run. A row tap reports a history click and opens the ticker detail
 * page; the add button reports an add click and hands the ticker to AddPortfolioHelper.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.databinding.ItemFundAddTickerPortfolioBinding
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.addPortfolio.AddPortfolioHelper
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils

class ItemFundVisitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding by lazy {
        ItemFundAddTickerPortfolioBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Public and mutable, so assigning it directly changes which ticker the click handlers report
     * and open without updating the displayed text.
     */
    var tickerBase: TickerQuote? = null

    init {
        viewBinding.btnAddStock.setOnClickNotDoubleListener {
            // The local snapshot holds one non-null value for the whole handler, even if the
            // property changes meanwhile.
            val tickerBase = tickerBase ?: return@setOnClickNotDoubleListener
            SearchUtils.hideSoftInput(ContextUtils.getActivity(context))
            SearchTracker.reportClick(
                key = "Search_start",
                params = WealthSearchReportParams(
                    contentType = "add_icon",
                    tickerId = tickerBase.tickerId,
                    symbol = tickerBase.symbol,
                    tickerName = tickerBase.name
                )
            )
            AddPortfolioHelper.addTicker(context, TickerKey(tickerBase), tickerBase.listStatus, false)
        }
        // Tracking is sent only when a ticker is set, but navigateToTicker is still called and
        // returns early on its own when tickerBase is null.
        viewBinding.root.setOnClickNotDoubleListener {
            tickerBase?.let {
                SearchTracker.reportClick(
                    key = "Search_start",
                    params = WealthSearchReportParams(
                        contentType = "history_ticker_list",
                        tickerId = it.tickerId,
                        symbol = it.symbol,
                        tickerName = it.name
                    )
                )
            }
            navigateToTicker()
        }
    }

    fun setData(data: TickerQuote) {
        tickerBase = data
        // True only when the PreferenceService exists and its name is exactly "1"; a missing
        // service gives false. The flag swaps the two text lines: true shows the name first and
        // the symbol details second, false shows the display symbol first and the name second.
        val type = getService(PreferenceService::class.java)?.name.equals("1")
        viewBinding.tvName.text = if (type) {
            data.name ?: ""
        } else {
            data.disSymbol ?: ""
        }
        viewBinding.tvSymbol.text = if (type) {
            // Display symbol, two spaces, type label, then exchange code with no separator; for
            // disSymbol "ABC" and exchangeCode "NYSE" the text is "ABC  ", the label, then "NYSE".
            val sb = StringBuilder()
            sb.append(data.disSymbol ?: "")
                .append("  ")
                .append(SearchUtils.getTypeLabel(data.template ?: ""))
                .append(data.exchangeCode ?: "")
            sb.toString()
        } else {
            data.name ?: ""
        }
        viewBinding.btnAddStock.isSelected =
            !SearchUtils.getHistoryTitles(data.tickerId.toIntOrNull().orElse(0)).isNullOrEmpty()
        bindEarningsYield(data)
    }

    /**
     * 1Y Yield
     */
    private fun bindEarningsYield(data: TickerQuote) {
        // A missing or unparsable return becomes 0.0, and only values strictly above zero get the
        // positive color, so "0" and "abc" both get the other color while the text still shows the
        // formatted raw string.
        val earningsValue = data.returnTwelveMonth?.toDoubleOrNull().orElse(0.0)
        val trendColor = ColorUtils.getColorBySign(context, earningsValue > 0, false)
        viewBinding.tvEarningsYieldValue.text = NumberUtils.format(data.returnTwelveMonth ?: "")
        viewBinding.tvEarningsYieldValue.setTextColor(trendColor)
    }

    /**
     * 跳转到标的详情
     */
    private fun navigateToTicker() {
        // Does nothing until setData has supplied a ticker.
        val ticker = tickerBase ?: return
        SearchUtils.hideSoftInput(ContextUtils.getActivity(context))
        val tickerData = TickerData(TickerKey(ticker), 260)
        JumpRouter.jump(context, ActionCollection.tickerDetailUrl(tickerData))
    }
}
