/*
 * Fetches the order summary for an account's secAccountId through SGTradeApiInterfaceKt and maps
 * it into an OrdersSummaryBean with open, IPO and today lists. getWbResult passes open orders
 * through markOrdersNonModifiable with the account, then WBHKOrderComboNormalizer, then
 * buildOrderItems. Today orders skip the marking step, and IPO orders are wrapped by
 * toOrderGroups. Any list that is null in the summary leaves its bean field unset.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.net

import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.broker.talvidor.order2.markOrdersNonModifiable
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.IpoOrder
import com.talvidor.library.tradenetwork.bean.summary.WbOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterfaceKt

class WBSGOrdersTradeNetWork : BaseNetWorkModel<SGTradeApiInterfaceKt>() {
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
                    // The return value of normalizeOptionOrders is discarded. It runs on the same
                    // list just before buildOrderItems reads that list with true as its second
                    // argument.
                    WBHKOrderComboNormalizer.normalizeOptionOrders(it)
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
                it.let {
                    WBHKOrderComboNormalizer.normalizeOptionOrders(it)
                }
                this.todayList = BaseGetOpenOrderAndPositionModel.buildOrderItems(
                    it,
                    true
                )
            }
        }
    }

    /**
     * Builds one OrderGroupItem per IPO order, each holding a single OrderItemModel with canCancel
     * set to true. For example, three orders give three one-item groups. A null or empty input
     * gives an empty list, and a null element still yields a group whose fields are all null.
     */
    private fun toOrderGroups(orders: List<IpoOrder?>?): List<OrderGroupItem> {
        val orderGroups = mutableListOf<OrderGroupItem>()
        if (!orders.isNullOrEmpty()) {
            orders.forEach { order ->
                val orderGroupItem = OrderGroupItem()
                val orderItems = mutableListOf<OrderItemModel>()
                orderItems.add(OrderItemModel().apply {
                    tickerId = order?.tickerId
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
}
