package com.talvidor.ticker.detail.tab.stock.finance.view

/**
 * A summary card of the business section (total revenue, net income).
 */
class FinanceSummaryCardData {
    var iconRes: Int? = null
    var iconColor: Int? = null
    var title: String? = null
    var value: String? = null
    var percent: String? = null
    var subtitle: String? = null
}
