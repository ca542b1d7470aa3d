/*
 * Describes one community trade position as a list row, with its ticker, display strings and an
 * attached realtime quote. Two positions count as equal when their positionId matches, and the
 * hash follows the same rule.
 */
package com.talvidor.commonmodule.trade.community

import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.bean.TickerQuote

data class CommonCommunityPosition(
    val positionId: String,
    val ticker: TickerBase?,
    val title: String,
    val subTitle: String? = null,
    val plRatio: String?,
    val percent: String?,
    val lastPrice: String? = null,
    val type: String? = null,
    val costPrice: String? = null,
    val quality: String? = null,
) : ListItem() {

    /**
     * Set after construction, so it is not part of the data class's copy or componentN values.
     */
    var tickerRealtimeV2: TickerQuote? = null

    /**
     * Other fields are ignored, so a refreshed copy of the same position compares equal to the old
     * one.
     */
    override fun equals(other: Any?): Boolean {
        return other is CommonCommunityPosition && other.positionId == positionId
    }

    override fun hashCode(): Int {
        return positionId.hashCode()
    }

    /**
     * The match ignores case, and an unknown or null type falls back to "EQUITY", so "Crypto"
     * gives "CRYPTO" and "stock" gives "EQUITY".
     */
    val wefolioType: String
        get() {
            return when {
                type.equals("option", true) -> "OPTION"
                type.equals("EQUITY", true) -> "EQUITY"
                type.equals("crypto", true) -> "CRYPTO"
                type.equals("warrant", true) -> "WARRANT"
                else -> "EQUITY"
            }
        }
}
