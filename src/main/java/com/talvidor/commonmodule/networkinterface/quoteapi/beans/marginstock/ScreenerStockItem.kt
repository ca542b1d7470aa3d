package com.talvidor.commonmodule.networkinterface.quoteapi.beans.marginstock

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

/**
 * One ticker of a screener result, with its value for each rule id.
 */
class ScreenerStockItem : Serializable {
    @JvmField
    var ticker: TickerBase? = null
    @JvmField
    var values: Map<String, String>? = null
}
