package com.talvidor.commonmodule.networkinterface.quoteapi.beans.market

import java.io.Serializable

/**
 * A fractional-share ticker's figures as text: price, shares, market value, PE (TTM), a short
 * comment, the change ratio, the day's high and low, volume, turnover rate and amplitude.
 */
data class FractionalShareDataValues(
    var close: String? = null,
    var shares: String? = null,
    var marketValue: String? = null,
    var peTtm: String? = null,
    var comment: String? = null,
    var changeRatio: String? = null,
    var high: String? = null,
    var low: String? = null,
    var volume: String? = null,
    var turnoverRate: String? = null,
    var vibrateRatio: String? = null
) : Serializable
