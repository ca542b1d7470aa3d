/*
 * Holds what a chart trade view draws: positions, orders and price sections, each defaulting to
 * null.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order.viewmodel

import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.commonmodule.trade.model.PriceSection

data class ChartTradeOrderViewData(
    var positionList: List<ChartTradePosition>? = null,
    var orderList: List<ChartTradeOrder>? = null,
    var priceUnits: List<PriceSection>? = null
)
