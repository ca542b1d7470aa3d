package com.talvidor.commonmodule.networkinterface.infoapi.beans

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

/**
 * The stocks and ETFs matching a keyword, in server order.
 */
data class SearchStockEtfResultServerData(
    var data: List<TickerQuote>? = null
) : Serializable
