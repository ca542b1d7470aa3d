/*
 * Fetches the order summary for an account's secAccountId through USTradeApiInterfaceKt and maps
 * it into an OrdersSummaryBean, and also exposes a pass-through call for recurring plans.
 * getWbResult passes open orders through markOrdersNonModifiable with the account and then
 * buildOrderItems. Today orders go straight to buildOrderItems, and IPO orders are wrapped by
 * toOrderGroups. No option-order normalizing step runs here. Any list that is null in the summary
 * leaves its bean field unset.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.net

import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.broker.talvidor.order2.markOrdersNonModifiable
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.IpoOrder
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class WbOrdersTradeNetWork : BaseNetWorkModel<USTradeApiInterfaceKt>() {
    suspend fun fetchOrderSummary(accountId: Long): WbOrderSummary? {
        return getService()?.getOrderSummary(accountId)
    }

    suspend fun getWbResult(accountInfo: AccountInfo): OrdersSummaryBean? {
        // A null service or summary returns null, so callers must tell that apart from a bean
        // whose lists are only unset.
        val result = fetchOrderSummary(accountInfo.secAccountId) ?: return null
        return OrdersSummaryBean().apply {
            result.openOrders?.let {
                val originOrderList = it.markOrdersNonModifiable(accountInfo)
                // markOrdersNonModifiable can return null, and then openList stays unset even
                // though open orders existed.
                originOrderList?.let {
                    openList = BaseGetOpenOrderAndPositionModel.buildOrderItems(
                        it,
                        true
                    )
                }
            }

            result.openIpoOrders?.let {
                ipoList = toOrderGroups(it)
            }

            result.todayOrders?.let {
                this.todayList = BaseGetOpenOrderAndPositionModel.buildOrderItems(
                    it,
                    true
                )
            }
        }
    }

    /**
     * Builds one OrderGroupItem per IPO order, each holding a single OrderItemModel with canCancel
     * set to true. For example, three orders give three one-item groups. tickerId is read from the
     * nested ticker, so it is null whenever ticker is null. A null or empty input gives an empty
     * list.
     */
    private fun toOrderGroups(orders: List<IpoOrder?>?): List<OrderGroupItem> {
        val orderGroups = mutableListOf<OrderGroupItem>()
        if (!orders.isNullOrEmpty()) {
            orders.forEach { order ->
                val orderGroupItem = OrderGroupItem()
                val orderItems = mutableListOf<OrderItemModel>()
                orderItems.add(OrderItemModel().apply {
                    tickerId = order?.ticker?.tickerId
                    tickerName = order?.ticker?.name
                    tickerDisSymbol = order?.ticker?.disSymbol
                    depositAmount = order?.allocateAmount
                    requestAmount = order?.requestAmount
                    placeTime = order?.placeTime
                    tickerBase = order?.ticker
                    orderId = order?.id
                    canCancel = true
                })
                orderGroupItem.datas = orderItems
                orderGroups.add(orderGroupItem)
            }
        }
        return orderGroups
    }


    /**
     * createTime and pageSize are forwarded unchanged and may be null. Like the summary fetch,
     * this returns null when no service is available.
     */
    suspend fun getRecurringPlanList(accountId: Long, createTime: Long?, pageSize: Int?): RecurringPlanSummary? {
        return getService()?.getRecurringPlanList(accountId, createTime, pageSize);
    }
}
