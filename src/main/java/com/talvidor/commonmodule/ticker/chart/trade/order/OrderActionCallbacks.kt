/*
 * Declares the actions the order chart can ask its host to perform: editing one order or an order
 * group, with the ticker id and an OrderActionListener passed along, cancelling one order, several
 * orders or a bracket order, and closing a position. Each call also receives a Context.
 */
package com.talvidor.commonmodule.ticker.chart.trade.order

import android.content.Context
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition
import com.talvidor.financechats.v3.listener.OrderActionListener

interface OrderActionCallbacks {
    fun editOrder(
        context: Context?,
        order: ChartTradeOrder?,
        tickerId: String?,
        listener: OrderActionListener?
    )

    fun cancelOrder(order: ChartTradeOrder?, context: Context?)
    fun cancelOrders(context: Context?, orders: List<ChartTradeOrder?>?)
    fun closePosition(order: ChartTradePosition?, context: Context?)
    fun cancelBracketOrder(order: ChartTradeOrder?, context: Context?)
    fun editOrderGroup(
        context: Context?,
        orderGroup: List<ChartTradeOrder?>?,
        editOrder: ChartTradeOrder?,
        tickerId: String?,
        listener: OrderActionListener?
    )
}
