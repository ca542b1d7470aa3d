package com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio

import java.io.Serializable

/**
 * One day of a followed wefolio's history: its yield on date (epoch milliseconds).
 */
data class UserFollowWefolioHistoryGainItemServerData(
    var date: Long? = null,
    var yield: String? = null
) : Serializable
