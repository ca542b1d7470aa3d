package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * The debt paying section: debt to asset and current ratio blocks.
 */
class DebtPayingCapabilityViewData {
    var debtToAssetChart: FinanceChartData? = null
    var currentRatioChart: FinanceChartData? = null
    var interpretation: String? = null

    fun isEmpty(): Boolean = debtToAssetChart == null && currentRatioChart == null
}
