/*
 * Picks a reference price from a quote for order entry, returning null when no usable value
 * exists; resolveOtcPrice prefers the top OTC bid, then the top ask, before falling back to
 * resolvePrice.
 */
package com.talvidor.library.placeorder

import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.commonmodule.utils.NumberUtils.isValidValue
import java.math.BigDecimal

/**
 * 是否是需要展示A、F状态价格的标的
 */
private fun TickerQuote.isPendingOrActive() = status == "A" || status == "F"

/**
 * 获取参考价格
 * 1、加密货币，取价格
 * 2、A、F状态，取 pPrice
 * 3、其他，取价格
 * 价格无效时返回 null
 */
fun TickerQuote.resolvePrice(): BigDecimal? {
    // Crypto is checked first, so a crypto quote in status A or F still uses price rather than
    // pPrice.
    return if (isCrypto()) {
        if (isValidValue(price)) price.toBigDecimal() else null
    } else if (isPendingOrActive()) {
        if (isValidValue(getpPrice())) getpPrice().toBigDecimal() else null
    } else {
        if (isValidValue(price)) price.toBigDecimal() else null
    }
}

fun TickerQuote.resolveOtcPrice(allowAsk: Boolean, allowBid: Boolean): BigDecimal? {
    // Only the first level of each side is read, and only when the quote is OTC and that side is
    // allowed; e.g. allowBid false with a valid top ask returns the ask.
    if (!bidList.isNullOrEmpty()) {
        bidList[0]?.takeIf { bidInfo ->
            isValidValue(bidInfo.price)
                    && ExchangeUtils.isOtc(this)
                    && allowBid
                    && isValidValue(bidInfo.getPrice())
        }?.let { bidInfo ->
            return bidInfo.getPrice()!!.toBigDecimal()
        }
    }

    if (!askList.isNullOrEmpty()) {
        askList[0]?.takeIf { askInfo ->
            isValidValue(askInfo.price)
                    && ExchangeUtils.isOtc(this)
                    && allowAsk
                    && isValidValue(askInfo.getPrice())
        }?.let { askInfo ->
            return askInfo.getPrice()!!.toBigDecimal()
        }
    }

    return resolvePrice()
}
