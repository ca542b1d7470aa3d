package com.talvidor.pad.market.item.stockscreen.query

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem

/**
 * Hears what StockScreenerRepository loads for one screener rule: the selectable range values of
 * the rule and the number of stocks the current conditions match. Both carry the rule id, since
 * one listener may be registered for several rules.
 */
interface RangeQueryListener {
    fun onRangeValues(id: String, list: List<RangeValueItem>?)

    fun onResultNumber(id: String, total: Long?)
}
