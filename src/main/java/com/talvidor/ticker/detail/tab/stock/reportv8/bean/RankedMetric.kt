/*
 * Read-only record of a metric's name, value, type factor, rank and rank total, plus private
 * origin data.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.bean

class RankedMetric(
    val name: String?,
    val value: String?,
    val typeFactor: String?,
    val rankNum: Int?,
    val rankTotal: Int?,
    private val originData: Any?
)
