/*
 * Models fixed and dynamic pricing as two subclasses whose value is the literal code and whose
 * text comes from describe. describe reads a resource string for each known code and returns null
 * otherwise. Equality and hashing use the code only.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model

import android.text.TextUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.library.trade.R
import java.util.Objects

abstract class PriceType private constructor(val text: String?, val value: String) {
    companion object PriceTypeLookup {
        fun describe(value: String?): String? {
            return when (value) {
                "FIXED" -> getFormattedString(R.string.Recurring_Act_Status_1051)
                "DYNAMIC" -> getFormattedString(R.string.Recurring_Act_Status_1052)
                else -> null
            }
        }
    }

    /**
     * Each subclass passes describe the same literal it stores as value, so text is non-null for
     * both.
     */
    class FixedPrice : PriceType(describe("FIXED"), "FIXED")
    class DynamicPrice : PriceType(describe("DYNAMIC"), "DYNAMIC")

    override fun hashCode(): Int {
        return Objects.hash(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is PriceType && TextUtils.equals(other.value, this.value)
    }
}
