/*
 * Models the moving-average choices of a recurring order, each subclass pairing a code with a
 * fixed English label from toDisplayText. createByValue rebuilds an instance from its code.
 * Equality and hashing use the code only, so fresh instances match ones already held in lists.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import android.text.TextUtils
import com.talvidor.core.framework.baseui.model.ListItem
import java.io.Serializable
import java.util.Objects

abstract class MovingAverageType private constructor(val text: String?, val value: String) :
    ListItem(), Serializable {

    companion object MovingAverageLookup {
        const val AVG120 = "AVG120"
        const val AVG250 = "AVG250"
        const val AVG300 = "AVG300"

        /**
         * Null or any code other than the three constants yields null. For example, "AVG250" gives
         * an Avg250Type whose text is "250 Day".
         */
        fun createByValue(value: String?): MovingAverageType? {
            return when (value) {
                AVG300 -> Avg300Type()
                AVG250 -> Avg250Type()
                AVG120 -> Avg120Type()
                else -> null
            }
        }

        /**
         * Labels are literal strings rather than resources, so they stay the same in every
         * language.
         */
        fun toDisplayText(value: String?): String? {
            return when (value) {
                AVG300 -> "300 Day"
                AVG250 -> "250 Day"
                AVG120 -> "120 Day"
                else -> null
            }
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is MovingAverageType && TextUtils.equals(other.value, this.value)
    }

    class Avg120Type : MovingAverageType(
        toDisplayText(MovingAverageLookup.AVG120),
        MovingAverageLookup.AVG120
    )

    class Avg250Type : MovingAverageType(
        toDisplayText(MovingAverageLookup.AVG250),
        MovingAverageLookup.AVG250
    )

    class Avg300Type : MovingAverageType(
        toDisplayText(MovingAverageLookup.AVG300),
        MovingAverageLookup.AVG300
    )
}
