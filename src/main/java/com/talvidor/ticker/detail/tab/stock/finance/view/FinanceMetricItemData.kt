package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * One of the small metric cards under a chart: a colored dot, a title, a value and an optional
 * suffix (a rank's "/20").
 */
class FinanceMetricItemData {
    var color: Int? = null
    var title: String? = null
    var value: String? = null
    var suffix: String? = null
}
