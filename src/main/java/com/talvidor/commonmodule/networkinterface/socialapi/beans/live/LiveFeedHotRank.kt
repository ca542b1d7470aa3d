package com.talvidor.commonmodule.networkinterface.socialapi.beans.live

import java.io.Serializable

/**
 * The hot live streams shown in the feed.
 */
data class LiveFeedHotRank(
    var list: List<LiveHotRankResponse>? = null
) : Serializable
