/*
 * Builds a fund account's summary for one ticker from two service calls: the fund position detail
 * fills a PositionSummaryBean, and the account's order summary supplies the open orders, filtered
 * to that ticker. This loader never returns null; missing service data leaves null fields and an
 * empty group list.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.commonmodule.trade.model.OptionPosition
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.PositionSummaryBean
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface

class FundPositionLoader : BaseNetWorkModel<FundTradeApiInterface>(), TickerPositionLoader {
    override suspend fun loadData(accountInfo: AccountInfo, tickerId: String): PositionSumBean {
        val positionDetail = getService()?.queryFundPositionDetailsSync(accountInfo.secAccountId, tickerId)
        val positionGroups = ArrayList<PositionGroup>().apply {
            // A single FUND group that wraps the detail's ticker is added only when the detail has
            // an id; otherwise positionGroups stays empty.
            if (positionDetail?.id != null) {
                add(PositionGroup().apply {
                    comboTickerType = "FUND"
                    positions = ArrayList<OptionPosition>().apply {
                        add(OptionPosition().apply {
                            ticker = positionDetail.ticker
                        })
                    }
                })
            }
        }
        val positionSummary = PositionSummaryBean(
            positionDetail?.currency,
            positionGroups,
            positionDetail?.unrealizedProfitLoss,
            positionDetail?.unrealizedProfitLossRate,
            yesterdayProfitLoss = positionDetail?.yesterdayProfitLoss,
            marketValue = positionDetail?.marketValue,
            totalProfitLoss = positionDetail?.totalProfitLoss
        )
        val summary = getService()?.getOrderSummary(accountInfo.secAccountId)
        // Every open and final order is tagged with fundAreaType 1 before filtering, on the
        // fetched objects themselves.
        summary?.openOrders?.forEach {
            it.fundAreaType = 1
        }
        summary?.finalOrders?.forEach {
            it.fundAreaType = 1
        }
        // Only open orders whose ticker id equals tickerId go to buildFundOrderItems; with no
        // summary the last argument is null, and the three middle arguments are always null.
        return PositionSumBean(
            positionSummary,
            null,
            null,
            null,
            summary?.openOrders?.filter { it.ticker?.tickerId == tickerId }?.let {
                BaseGetOpenOrderAndPositionModel.buildFundOrderItems(it)
            }
        )
    }
}
