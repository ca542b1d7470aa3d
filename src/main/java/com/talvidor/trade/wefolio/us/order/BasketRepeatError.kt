/*
 * Maps the single repeated-basket-placement error to its string code.
 */
package com.talvidor.trade.wefolio.us.order

import java.io.Serializable

/**
 * 再次买入枚举值
 */
enum class BasketRepeatError(val value: String) : Serializable {
    RepeatPlaceError("trade.talvidor.BASKET_REPEAT_COMBO_PLACE")
}
