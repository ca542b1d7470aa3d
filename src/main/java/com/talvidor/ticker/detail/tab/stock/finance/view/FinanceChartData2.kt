package com.talvidor.ticker.detail.tab.stock.finance.view

import com.talvidor.ticker.detail.tab.stock.reportv2.model.ChartBarItem

/**
 * The chart's bars and lines, one item per period, with the axis scale text.
 */
class FinanceChartData2 {
    var hasYoy: Boolean = false
    var barList: ArrayList<ChartBarItem>? = null
    var scale: String? = null

    /**
     * A chart with no periods has nothing to show.
     */
    fun isValid(): Boolean = !barList.isNullOrEmpty()
}
