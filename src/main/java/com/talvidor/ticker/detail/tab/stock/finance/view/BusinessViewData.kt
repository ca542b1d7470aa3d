package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * The business section: two summary cards over the revenue and net income bars.
 */
class BusinessViewData {
    var totalRevenueCard: FinanceSummaryCardData? = null
    var netIncomeCard: FinanceSummaryCardData? = null
    var chartData: FinanceChartData2? = null
    var interpretation: String? = null

    /**
     * Empty while neither card was built; the chart alone is not shown.
     */
    fun isEmpty(): Boolean = totalRevenueCard == null && netIncomeCard == null
}
