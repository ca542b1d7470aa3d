package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * One point of the historical performance: the wefolio's total yield or the index's change ratio
 * at timestamp (epoch milliseconds, as text).
 */
data class WefolioHisPerformanceItem(
    var timestamp: String? = null,
    var totalYield: String? = null,
    var changeRatio: String? = null
) : Serializable
