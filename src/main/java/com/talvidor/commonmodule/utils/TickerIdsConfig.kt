package com.talvidor.commonmodule.utils

import java.io.Serializable

/**
 * A config that names a set of tickers by id.
 */
data class TickerIdsConfig(
    var tickerids: List<Long>? = null
) : Serializable
