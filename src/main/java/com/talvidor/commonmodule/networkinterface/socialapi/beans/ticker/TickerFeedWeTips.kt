/*
 * Pairs a hot-tips flag with a HotTipsInfo that is never null by default.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class TickerFeedWeTips : Serializable {
    private var hotOpen = false

    val hotTips: HotTipsInfo = HotTipsInfo()

    fun getHotOpen(): Boolean {
        return hotOpen
    }
}
