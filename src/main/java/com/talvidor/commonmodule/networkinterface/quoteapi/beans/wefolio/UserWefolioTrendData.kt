package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * One point of a user's wefolio trend: the total yield at timestamp (epoch milliseconds).
 */
data class UserWefolioTrendData(
    var timestamp: Long? = null,
    var totalYield: String? = null
) : Serializable
