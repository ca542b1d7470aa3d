/*
 * Mutable record for one chart point: period data, value, yoy, high and low, with labels keyed by
 * slot index.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

class FinanceEntry2 {
    var xIndex: Float = 0f
    var label: String? = null
    var value: Float? = null
    var type: Int = 0
    var yoy: Float? = null// 同比
    var fiscalPeriod: Int? = null
    var fiscalYear: Int? = null
    var high: Float? = null
    var low: Float? = null

    val labels = mutableMapOf<Int, ChartLabel>()
}
