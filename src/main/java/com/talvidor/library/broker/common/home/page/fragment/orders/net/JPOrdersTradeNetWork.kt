/*
 * Loads a JP account's order summary and maps it into an OrdersSummaryBean, taking the whole
 * AccountInfo. getWbResult runs open orders through markOrdersNonModifiable with the account
 * before combo normalization and grouping. It converts open IPO orders, and it normalizes and
 * groups today's orders. Each list is set only when its response list is non-null.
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
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterfaceKt

class JPOrdersTradeNetWork : BaseNetWorkModel<JPTradeApiInterfaceKt>() {
    /**
     * Returns null when no service is available or the call yields nothing.
     */
    suspend fun fetchOrderSummary(secAccountId: Long): WbOrderSummary? {
        return service?.getOrderSummary(secAccountId)
    }

    suspend fun getWbResult(accountInfo: AccountInfo): OrdersSummaryBean? {
        // Only secAccountId goes to the API; the full accountInfo is needed later for the open
        // orders.
        val orderResp = fetchOrderSummary(accountInfo.secAccountId) ?: return null
        val ordersResult = OrdersSummaryBean()
        orderResp.openOrders?.also { orderList ->
            val list = orderList.markOrdersNonModifiable(accountInfo)
            // If markOrdersNonModifiable returns null, openList stays null even though open orders
            // were present.
            list?.also {
                WBHKOrderComboNormalizer.normalizeComboOrders(it)
                ordersResult.openList = BaseGetOpenOrderAndPositionModel.buildOrderItems(it, true)
            }
        }

        orderResp.openIpoOrders?.also {
            ordersResult.ipoList = convertIpoOrders(it)
        }

        orderResp.todayOrders?.also {
            WBHKOrderComboNormalizer.normalizeComboOrders(it)
            ordersResult.todayList = BaseGetOpenOrderAndPositionModel.buildOrderItems(it, true)
        }

        return ordersResult
    }

    /**
     * Makes one single-item group per IPO order, in input order. Null or empty input gives an
     * empty list, and a null entry gives an item with null fields.
     */
    private fun convertIpoOrders(ipoOrders: List<IpoOrder?>?): List<OrderGroupItem> {
        val groups = mutableListOf<OrderGroupItem>()
        if (!ipoOrders.isNullOrEmpty()) {
            for (p in ipoOrders) {
                OrderGroupItem().also {
                    val items = mutableListOf<OrderItemModel>()
                    OrderItemModel().also { model ->
                        model.tickerId = p?.tickerId
                        model.tickerName = p?.ticker?.name
                        model.tickerDisSymbol = p?.ticker?.disSymbol
                        // The deposit amount is filled from allocateAmount in this mapping.
                        model.depositAmount = p?.allocateAmount
                        model.requestAmount = p?.requestAmount
                        model.placeTime = p?.placeTime
                        model.tickerBase = p?.ticker
                        model.orderId = p?.id
                        // Unlike the HK mapping, every IPO item here is cancellable, and canModify
                        // is not set.
                        model.canCancel = true

                    }.also { model ->
                        items.add(model)
                    }
                    it.datas = items
                }.also { item ->
                    groups.add(item)
                }
            }
        }
        return groups
    }
}
