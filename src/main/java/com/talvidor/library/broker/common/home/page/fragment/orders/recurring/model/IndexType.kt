/*
 * Models the index choices of a recurring order, each subclass pairing a code with a label that
 * toDisplayText computes when the instance is built. createByValue maps a code to a new instance.
 * equals and hashCode use the code alone, so the label never affects matching.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import android.text.TextUtils
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import java.io.Serializable
import java.util.Objects

abstract class IndexType private constructor(val text: String?, val value: String) :
    ListItem(), Serializable {

    companion object IndexLookup {
        const val DJI = "DJI"
        const val NSQ = "NSQ"
        const val SP = "SP"
        const val SYMBOL = "SYMBOL"

        /**
         * Null or any string outside the four constants yields null. For example, "NSQ" gives a
         * NasdaqIndex whose text is "NASDAQ".
         */
        fun createByValue(value: String?): IndexType? {
            return when (value) {
                DJI -> DjiIndex()
                NSQ -> NasdaqIndex()
                SP -> SpIndex()
                SYMBOL -> SymbolIndex()
                else -> null
            }
        }

        /**
         * Three codes map to fixed strings and only SYMBOL is read from resources. Null or an
         * unknown code returns null, which is why text is declared nullable.
         */
        fun toDisplayText(value: String?): String? {
            return when (value) {
                DJI -> DJI
                NSQ -> "NASDAQ"
                SP -> "S&P 500"
                SYMBOL -> getFormattedString(R.string.Recurring_Act_Status_1060)
                else -> null
            }
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is IndexType && TextUtils.equals(other.value, this.value)
    }

    class SymbolIndex : IndexType(toDisplayText(SYMBOL), SYMBOL)
    class SpIndex : IndexType(toDisplayText(SP), SP)
    class NasdaqIndex : IndexType(toDisplayText(NSQ), NSQ)
    class DjiIndex : IndexType(toDisplayText(DJI), DJI)
}
