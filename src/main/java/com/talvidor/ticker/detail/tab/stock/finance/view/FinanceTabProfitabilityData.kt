package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * The profitability section: EPS and ROE blocks.
 */
class FinanceTabProfitabilityData {
    var epsChart: FinanceChartData? = null
    var roeChart: FinanceChartData? = null
    var interpretation: String? = null

    fun isEmpty(): Boolean = epsChart == null && roeChart == null
}
