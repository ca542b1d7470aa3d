/*
 * Serializable entry in the hot fund list: a click count plus an optional quote.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model2

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

data class HotFundSearchItem(
    val clickNum: Int,
    val tickerBase: TickerQuote? = null,
) : Serializable
