package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import java.io.Serializable

/**
 * One page of a stock screener result: the rule ids shown as columns, the tickers, how many were
 * fetched of the total and how many to fetch next (0 when done), and whether the HKEX limit cut the
 * list.
 */
class ScreenerStockResultList : Serializable {
    @JvmField
    var rules: List<String>? = null
    @JvmField
    var items: List<ScreenerStockItem>? = null
    @JvmField
    var total: Int = 0
    @JvmField
    var fetch: Int = 0
    @JvmField
    var nextFetch: Int = 0
    @JvmField
    var hkexLimit: Boolean = false
}
