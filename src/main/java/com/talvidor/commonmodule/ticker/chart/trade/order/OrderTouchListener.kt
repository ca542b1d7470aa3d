package com.talvidor.commonmodule.ticker.chart.trade.order

import com.talvidor.commonmodule.trade.model.BaseOrderChart
import com.talvidor.commonmodule.trade.model.ChartTradeOrder
import com.talvidor.commonmodule.trade.model.ChartTradePosition

/**
 * What the order marks on a chart report when they are tapped: the modify icon of an order shown
 * or hidden, a position's icon, the menu of a group of orders, and an order's edit, cancel and
 * confirm-modify buttons.
 */
interface OrderTouchListener {
    fun onModifyIconChanged(order: BaseOrderChart?, show: Boolean)

    fun onPositionClick(position: ChartTradePosition?)

    fun onShowOrderMenu(customMenuInfo: DrawItem?, drawInfo: OrderDrawInfo?)

    fun onOrderClick(order: ChartTradeOrder?)

    fun onCancelOrder(order: ChartTradeOrder?)

    fun onModifyOrder(order: ChartTradeOrder?)
}
