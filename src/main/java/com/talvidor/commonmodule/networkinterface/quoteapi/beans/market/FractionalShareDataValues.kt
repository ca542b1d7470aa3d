package com.talvidor.commonmodule.networkinterface.quoteapi.beans.market

import java.io.Serializable

/**
 * A fractional-share ticker's figures as text: price, shares, market value, PE (TTM) and a short
 * comment.
 */
data class FractionalShareDataValues(
    var close: String? = null,
    var shares: String? = null,
    var marketValue: String? = null,
    var peTtm: String? = null,
    var comment: String? = null
) : Serializable
