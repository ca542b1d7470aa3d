package com.talvidor.commonmodule.networkinterface.quoteapi.beans

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

/**
 * The tickers suggested to a new user for a first watchlist: stocks and cryptos; isOn says whether
 * the start guide offers them.
 */
data class AppPortfolioGuideGroupBean(
    var stocks: List<TickerBase> = emptyList(),
    var cryptos: List<TickerBase> = emptyList(),
    var isOn: Boolean = true
) : Serializable
