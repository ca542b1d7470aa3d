/*
 * Maps an order side to its wire string and display text resource; only a buy side exists.
 */
package com.talvidor.trade.wefolio.us.order

import com.talvidor.library.trade.R
import java.io.Serializable

/**
 * 下单还是赎回 枚举类
 */
enum class OrderSide(val value: String, val desc: Int) : Serializable {
    Buy("BUY", R.string.Basket_Security_Invest_1043),
    ;
    companion object {
        /**
         * Linear match on value; null or unknown strings give null.
         */
        fun fromValue(value: String?): OrderSide? {
            for (item in values()) {
                if (item.value == value) {
                    return item
                }
            }
            return null
        }
    }
}
