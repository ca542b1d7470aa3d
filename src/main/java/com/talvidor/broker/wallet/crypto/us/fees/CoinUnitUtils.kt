/*
 * Derives display details for a coin from its ticker: the quantity's decimal scale and a unit
 * label. Both methods read the cached quantity rule for the ticker from QuantityManager and ask
 * QuantityTextUtils for a field. Each falls back when that lookup has nothing to give.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager
import com.talvidor.library.broker.common.order.view.quantity.QuantityTextUtils

object CoinUnitUtils {
@JvmStatic
fun getQuantityPrecision(holdingItem: HoldingItem?): Int {
    // With no holding, or a holding without a ticker, the scale defaults to 8 decimal places.
    val tickerBase = holdingItem?.tickerBase ?: return 8
    val quantityRule = QuantityManager.getInstance().getQuantityCache(tickerBase)
    return QuantityTextUtils.getScale(quantityRule, "QTY")
}

// Falls back to the display symbol with its currency suffix cut off.
@JvmStatic
fun getCoinUnit(tickerBase: TickerBase): String {
    val quantityRule = QuantityManager.getInstance().getQuantityCache(tickerBase)
    var coinUnit =
        QuantityTextUtils.getUnit(quantityRule, "CASH")
    if (coinUnit == null) {
        val disSymbol = tickerBase.disSymbol
        // Cuts as many trailing characters as the currency code has. For example, a 6-character
        // symbol with a 3-character code keeps its first 3 characters.
        coinUnit = disSymbol?.substring(
            0,
            disSymbol.length - CurrencyUtils.getCurrencyCode(tickerBase.currencyId).length
        )
        // A null display symbol yields an empty unit, so callers never get null.
        if (coinUnit == null) {
            coinUnit = ""
        }
    }
    return coinUnit
}
}
