package com.talvidor.commonmodule.ticker.chart.trade.order

import android.content.Context
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.financechats.v3.listener.OrderActionListener

/**
 * What the order marks on a chart ask the trading screen to do: open a position or an order,
 * cancel one order or all orders of a bracket, and modify an order (alone or in its bracket) to a
 * dragged price, reporting the outcome to the given listener.
 */
interface ChartTradeOrderActionListener {
    fun onPositionClick(item: ChartTradePosition?, context: Context)

    fun onOrderClick(item: ChartTradeOrder?, context: Context)

    fun onOrderCancelClick(item: ChartTradeOrder?, context: Context)

    fun onOrderModify(context: Context, oData: ChartTradeOrder?, message: String?, cb: OrderActionListener?)

    fun onOrdersCancel(context: Context, orders: List<ChartTradeOrder>?)

    fun onOrderModifyInGroup(
        context: Context,
        allOrders: List<ChartTradeOrder>?,
        data: ChartTradeOrder?,
        message: String?,
        cb: OrderActionListener?
    )
}
