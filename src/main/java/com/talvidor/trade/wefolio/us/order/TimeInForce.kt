/*
 * Maps time-in-force strings to enum values with a display text resource; only day orders are
 * defined.
 */
package com.talvidor.trade.wefolio.us.order

import com.talvidor.library.trade.R
import java.io.Serializable

/**
 * 下单或赎回组合时间
 */
enum class TimeInForce(val value: String, val desc: Int) : Serializable {
    Day("DAY", R.string.Basket_Security_Invest_1107),
    ;
    companion object {
        /**
         * Returns null for null or unrecognized strings, e.g. "day", since matching is
         * case-sensitive.
         */
        fun fromValue(value: String?): TimeInForce? {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return null
        }
    }
}
