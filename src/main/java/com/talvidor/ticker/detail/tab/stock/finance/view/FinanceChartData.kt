package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * A metric block: its value, year-over-year and rank cards above its chart.
 */
class FinanceChartData {
    var valueItem: FinanceMetricItemData? = null
    var yoyItem: FinanceMetricItemData? = null
    var rankItem: FinanceMetricItemData? = null
    var chartData: FinanceChartData2? = null
}
