/*
 * Carries the guide screen's offered stocks and cryptos plus the set the user has selected.
 */
package com.talvidor.portfoliosmodule.guide

import com.talvidor.core.framework.bean.TickerBase
import java.io.Serializable

data class PortfolioGuideData(
    var stockList: List<TickerBase> = arrayListOf(),
    var cryptosList: List<TickerBase> = arrayListOf(),
    var selectList: Set<TickerBase> = hashSetOf()
) : Serializable
