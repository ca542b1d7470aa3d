/*
 * Loads one account's fund order summary through USFundTradeApiInterface and turns it into an
 * OrdersSummaryBean. getFundResult calls the private fetch, sets fundAreaType to 2 on every open
 * and final order, and converts both lists with buildFundOrderItems. A missing service or summary
 * yields null instead of a bean.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.net

import com.talvidor.core.framework.baseui.model.ServiceHolder
import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.tradenetwork.bean.FundOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.fund.USFundTradeApiInterface

class UsFundOrdersTradeNetWork : ServiceHolder<USFundTradeApiInterface>() {
    private suspend fun fetchOrderSummary(accountId: Long): FundOrderSummary? {
        return getService()?.getOrderSummary(accountId)
    }

    suspend fun getFundResult(accountId: Long): OrdersSummaryBean? {
        val result = fetchOrderSummary(accountId) ?: return null
        return OrdersSummaryBean().apply {
            // The value is set in place before conversion, so the built items see it. A null list
            // skips the loop and is handed to the builder as null.
            result.openOrders?.forEach { it.fundAreaType=2 }
            openList = BaseGetOpenOrderAndPositionModel.buildFundOrderItems(result.openOrders)
            result.finalOrders?.forEach { it.fundAreaType=2 }
            todayList = BaseGetOpenOrderAndPositionModel.buildFundOrderItems(result.finalOrders)
        }
    }
}
