/*
 * Like HotTipsInfo, this carries current rank, post count and rise, but has no base line or
 * ranking points.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class TickerHotTips : Serializable {
    fun getCurRank(): Int = curRank

    fun getPostCount(): Int = postCount

    fun getRise(): Int = rise

    private var curRank = 0

    private var postCount = 0

    private var rise = 0
}
