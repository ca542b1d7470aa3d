/*
 * Carries ranking figures (current rank, base line, post count, rise) as private fields behind
 * plain getters, plus a list of ranking points.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class HotTipsInfo : Serializable {
    fun getCurRank(): Int = curRank

    fun getBaseLine(): Int = baseLine

    /**
     * Starts empty, so callers can iterate it without a null check.
     */
    val dataList: List<HotRankData> = ArrayList()

    fun getPostCount(): Int = postCount

    fun getRise(): Int = rise

    private var curRank = 0

    private var baseLine = 0

    private var postCount = 0

    private var rise = 0
}
