package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import com.talvidor.core.framework.bean.Ticker
import java.io.Serializable

/**
 * One ticker of a screener result, with its value for each rule id.
 */
class ScreenerStockItem : Serializable {
    @JvmField
    var ticker: Ticker? = null
    @JvmField
    var values: Map<String, String>? = null
    /** True for a ticker that newly matches the screener. */
    @JvmField
    var newly: Boolean = false
}
