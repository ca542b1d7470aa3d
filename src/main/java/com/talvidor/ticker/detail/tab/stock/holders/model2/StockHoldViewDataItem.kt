/*
 * Mutable holder of nullable display strings for one holding row, each defaulting to null.
 */
package com.talvidor.ticker.detail.tab.stock.holders.model2

data class StockHoldViewDataItem(
    var iconUrl: String? = null,
    var name: String? = null,
    var ratio: String? = null,
    var ratioChange: String? = null,
    var changeTime: String? = null
)
