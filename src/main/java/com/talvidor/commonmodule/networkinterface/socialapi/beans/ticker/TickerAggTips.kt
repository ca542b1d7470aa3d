/*
 * Groups a hot-tips flag, follow figures and ranking tips; both nested objects start non-null.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker

import java.io.Serializable

class TickerAggTips : Serializable {
    private var hotOpen = false

    val followVo: TickerFollowVo = TickerFollowVo()

    val hotTips: TickerHotTips = TickerHotTips()

    fun getHotOpen(): Boolean {
        return hotOpen
    }
}
