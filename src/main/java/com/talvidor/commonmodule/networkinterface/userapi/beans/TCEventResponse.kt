/*
 * Models a serializable event response: an update time and per-ticker groups, each pairing an
 * optional quote with its events.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

data class TCEventResponse @JvmOverloads constructor(
    val updateTime: String = "",
    val data: List<TCEvents> = listOf()
) : Serializable {

    /**
     * Because tickerInfoVo defaults to null, a group can carry events without any quote attached.
     */
    data class TCEvents @JvmOverloads constructor(
        val tickerInfoVo: TickerQuote? = null,
        val events: List<TCEventBean> = listOf()
    ) : Serializable

    data class TCEventBean @JvmOverloads constructor(
        val eventId: String = "",
        val name: String = "",
        val label: String = "",
        val direction: String = "",
        val tradingHorizon: String = "",
    ) : Serializable
}
