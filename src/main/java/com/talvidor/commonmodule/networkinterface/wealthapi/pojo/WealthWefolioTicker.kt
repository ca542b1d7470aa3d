/*
 * Holds one peer-list entry; every field is nullable and starts as null, so callers must check
 * each.
 */
package com.talvidor.commonmodule.networkinterface.wealthapi.pojo

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

class WealthWefolioTicker : Serializable {
    var change: String? = null
    var changeRatio: String? = null
    var ticker: TickerBase? = null
    var price: String? = null
    var canFract: Boolean? = null
}
