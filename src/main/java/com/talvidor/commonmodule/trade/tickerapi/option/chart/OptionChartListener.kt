package com.talvidor.commonmodule.trade.tickerapi.option.chart

import com.talvidor.commonmodule.trade.model.BracketOrder
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection

/**
 * Gets what an option chart draws of the account's trading in one option: its position, its open
 * orders and bracket orders, and the price sections. Each call replaces the previous data.
 */
interface OptionChartListener {

    fun onChartTradeDataLoaded(
        positionData: ChartTradePosition?,
        orders: List<ChartTradeOrder>?,
        bracketOrders: List<BracketOrder>?,
        priceUnitList: List<PriceSection>?
    )
}
