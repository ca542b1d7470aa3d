/*
 * Quote bean extended with ratio and usdhkdForexRate text fields, both empty by default.
 */
package com.talvidor.ticker.common.data.request.bean

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

class AdrRatio : TickerQuote(), Serializable {
    val ratio: String = ""
    val usdhkdForexRate: String = ""
}
