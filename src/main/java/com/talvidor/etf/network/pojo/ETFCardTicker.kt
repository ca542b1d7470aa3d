/*
 * Serializable pairing of a ticker's base record with its quote values, both nullable.
 */
package com.talvidor.etf.network.pojo

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

class ETFCardTicker : Serializable {
    var ticker: TickerBase? = null
    var values: TickerQuote? = null
}
