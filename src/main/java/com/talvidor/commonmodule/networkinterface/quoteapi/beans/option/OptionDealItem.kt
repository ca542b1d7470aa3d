package com.talvidor.commonmodule.networkinterface.quoteapi.beans.option

import java.io.Serializable

/**
 * One trade of an option: price (deal), volume, time, buy/sell flag and trade exchange.
 */
data class OptionDealItem(
    var deal: String? = null,
    var volume: String? = null,
    var tradeTime: String? = null,
    var tradeBsFlag: String? = null,
    var trdEx: String? = null
) : Serializable
