/*
 * Loads an HK account's order summary and maps it into an OrdersSummaryBean. getHKResult fetches
 * once, then fills each list only when the matching response list is non-null. Open and final
 * orders are combo-normalized and built into groups, while IPO orders go through convertIpoOrders.
 * A missing response gives null.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.net

import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOOrderDetail
import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.order.list.format.OrderGroupItem
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.broker.wbhk.order.list.WBHKOrderComboNormalizer
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.summary.HkOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

// hk api
class HKOrdersTradeNetWork : BaseNetWorkModel<WbHkTradeApiInterfaceKt>() {
    private suspend fun fetchOrderSummary(secAccountId: Long): HkOrderSummary? {
        return service?.getOrderSummary(secAccountId)
    }

    suspend fun getHKResult(secAccountId: Long): OrdersSummaryBean? {
        // A missing response returns null; a response whose lists are all null gives a bean whose
        // three lists stay null.
        val orderResp = fetchOrderSummary(secAccountId) ?: return null
        val ordersResult = OrdersSummaryBean()

        orderResp.openOrders?.also {
            // Normalization runs on the same list that is then passed to buildOrderItems, so it
            // must come first.
            WBHKOrderComboNormalizer.normalizeComboOrders(it)
            ordersResult.openList = BaseGetOpenOrderAndPositionModel.buildOrderItems(it, true)
        }

        orderResp.ipoOrders?.also {
            ordersResult.ipoList = convertIpoOrders(it)
        }

        orderResp.finalOrders?.also {
            WBHKOrderComboNormalizer.normalizeComboOrders(it)
            ordersResult.todayList = BaseGetOpenOrderAndPositionModel.buildOrderItems(it, true)
        }

        return ordersResult
    }

    /**
     * Wraps each IPO detail in its own single-item group, so three details give three groups of
     * one item each. Null or empty input gives an empty list. A null entry still gives a group
     * whose item has null fields, and both of its flags become false.
     */
    private fun convertIpoOrders(ipoDetails: List<HKIPOOrderDetail?>?): List<OrderGroupItem> {
        val groups = mutableListOf<OrderGroupItem>()
        if (!ipoDetails.isNullOrEmpty()) {
            for (p in ipoDetails) {
                OrderGroupItem().also {
                    val items = mutableListOf<OrderItemModel>()
                    OrderItemModel().also { model ->
                        model.tickerId = p?.tickerId
                        model.tickerName = p?.ticker?.name
                        model.tickerDisSymbol = p?.ticker?.disSymbol
                        model.depositAmount = p?.depositAmount
                        model.requestAmount = p?.requestAmount
                        model.placeTime = p?.placeTime
                        model.tickerBase = p?.ticker
                        // Both the cancel and the modify permission follow enableModify, and a
                        // null value counts as false.
                        model.canCancel = p?.enableModify ?: false
                        model.canModify = p?.enableModify ?: false
                        model.orderId = p?.id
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
