/*
 * Models a ticker's quote-data permission as a closed set of levels, each carrying its ticker id,
 * a numeric rank from 0 to 8, display text and a string resource. Levels are compared by ticker id
 * and rank only, so text and resource never affect the comparison.
 */
package com.talvidor.ticker.common.data.permission

import androidx.annotation.StringRes
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.ticker.R

sealed class TickerPermissionLevel(
    private val tickerId: String,
    private val level: Int,
    private val text: String,
    @StringRes private val resId: Int
) {

    /**
     * Returns false for null, and the same subclass built for two different ticker ids is not the
     * same level. Callers use this instead of equals, which these classes do not override.
     */
    fun isSameLevel(other: TickerPermissionLevel?): Boolean {
        return other != null && tickerId == other.tickerId && level == other.level
    }

    /**
     * Levels with no display resource pass -1 as resId. Text built from getFormattedString is
     * resolved when the instance is constructed.
     */
    class UnknownLevel(tickerId: String) : TickerPermissionLevel(tickerId, 0, "", -1)

    class NoPermissionLevel(tickerId: String) : TickerPermissionLevel(tickerId, 1, "", -1)

    class BmpLevel(tickerId: String) : TickerPermissionLevel(tickerId, 2, "BMP", -1)

    class LiteOptionLevel(tickerId: String) : TickerPermissionLevel(
        tickerId, 3, R.string.Lite_Stock_Option_1070.getFormattedString(),
        R.string.Lite_Stock_Option_1070
    )

    /**
     * Shares its text and resource with LiteOptionLevel, so only the rank, 4 against 3, tells the
     * two apart in isSameLevel.
     */
    class OptionLevel(tickerId: String) : TickerPermissionLevel(
        tickerId, 4, R.string.Lite_Stock_Option_1070.getFormattedString(),
        R.string.Lite_Stock_Option_1070
    )

    class SupplyViaLevel(tickerId: String) : TickerPermissionLevel(
        tickerId, 5, R.string.Quotes_Supply_Via_1026.getFormattedString(),
        R.string.Quotes_Supply_Via_1026
    )

    class Lv1Level(tickerId: String) : TickerPermissionLevel(
        tickerId, 6, "Lv1", R.string.GGXQ_SY_Chart_252_1021
    )

    class Lv2Level(tickerId: String) : TickerPermissionLevel(
        tickerId, 7, "Lv2", R.string.GGXQ_SY_Chart_252_1022
    )

    class NbboLevel(tickerId: String) : TickerPermissionLevel(
        tickerId, 8, "NBBO", R.string.GGXQ_SY_Chart_252_1023
    )
}
