/*
 * Decides whether option trading is available for a ticker. The account must both support and have
 * opened option trading. The ticker must also be in an option-trade region, be an ETF or stock,
 * and not be on an unsupported exchange.
 */
package com.talvidor.library.trade.util

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ExchangeUtils
import com.talvidor.core.utils.RegionUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TradeFeatureChecker {
    companion object {
        fun isTradeFeatureAllowed(accountInfo: AccountInfo?, tickerBase: TickerBase?): Boolean {
            if (accountInfo?.isSupportOptionTrade() == true && accountInfo?.isOpenOptionTrade() == true) {
                // If the account qualifies but no ticker is given, the result is false.
                tickerBase ?: return false
                val tickerKey = TickerKey(tickerBase)
                return RegionUtils.isOptionTradeRegion(tickerBase.regionId) &&
                    (tickerKey.isETF() || tickerKey.isStock()) &&
                    !ExchangeUtils.isUnsupportedExchange(tickerBase)
            }
            return false
        }
    }
}
