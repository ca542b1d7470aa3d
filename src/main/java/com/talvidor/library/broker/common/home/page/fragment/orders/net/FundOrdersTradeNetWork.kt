/*
 * Loads a fund account's order summary through the fund trade API and turns it into an
 * OrdersSummaryBean. getFundResult calls the private fetch, tags every open and final order with
 * fundAreaType 1, and then builds the open and today groups from them; ipoList is never set here.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.net

import com.talvidor.library.broker.common.home.page.fragment.orders.bean.OrdersSummaryBean
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.FundOrderSummary
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

// fund api
class FundOrdersTradeNetWork : BaseNetWorkModel<FundTradeApiInterface>() {
    private suspend fun fetchOrderSummary(secAccountId: Long): FundOrderSummary? {
        return service?.getOrderSummary(secAccountId)
    }

    suspend fun getFundResult(secAccountId: Long): OrdersSummaryBean? {
        // A null response, including when no service is available, gives null rather than an empty
        // bean.
        val orderResp = fetchOrderSummary(secAccountId) ?: return null
        val ordersResult = OrdersSummaryBean()
        orderResp.openOrders?.forEach {
            // The tag is set on the response orders before buildFundOrderItems reads that same
            // list.
            it.fundAreaType = 1
        }
        ordersResult.openList = BaseGetOpenOrderAndPositionModel.buildFundOrderItems(orderResp.openOrders)

        orderResp.finalOrders?.forEach {
            it.fundAreaType = 1
        }
        ordersResult.todayList = BaseGetOpenOrderAndPositionModel.buildFundOrderItems(orderResp.finalOrders)
        return ordersResult
    }
}
