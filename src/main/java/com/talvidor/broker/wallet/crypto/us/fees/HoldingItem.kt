/*
 * Serializable holding of one coin, keyed by its ticker. Market value and quantity are strings
 * that can be read but not set from outside. The unit and the currency label are worked out from
 * the ticker on each read rather than stored.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable

import java.io.Serializable

class HoldingItem(
    val tickerBase: TickerBase
) : ErrorCheckable, Serializable {
    var marketValue: String? = null
        private set
    var quantity: String? = null
        private set

    override fun checkError() {
        if (this.tickerBase == null) throw ApiException("tickerBase parse null error")
    }

    /**
     * Delegates to CoinUnitUtils.getCoinUnit, so it may return an empty string.
     */
    val coinUnit: String get() = CoinUnitUtils.getCoinUnit(tickerBase)
    /**
     * Currency code looked up from the ticker's currency id on every access.
     */
    val currencyDisplay: String get() = CurrencyUtils.getCurrencyCode(tickerBase.currencyId)
}
