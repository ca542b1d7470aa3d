package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * The operation section: the asset turnover block.
 */
class FinanceOperationCapabilityData {
    var chart: FinanceChartData? = null
    var interpretation: String? = null

    fun isEmpty(): Boolean = chart == null
}
