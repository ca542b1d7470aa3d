/*
 * Maps order type strings to enum values with a display text resource; only market orders are
 * defined.
 */
package com.talvidor.trade.wefolio.us.order

import com.talvidor.library.trade.R
import java.io.Serializable

/**
 * 订单类型
 */
enum class OrderType(val value: String, val desc: Int) : Serializable {
    Market("MKT", R.string.Basket_Security_Invest_1038),
    ;

    companion object {
        /**
         * Exact, case-sensitive match; null or unmatched input gives null.
         */
        fun fromValue(value: String?): OrderType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }

}
