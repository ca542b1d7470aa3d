/*
 * Loads one fund ticker's position and open orders for an account through the SG fund trade
 * service and packs them into a PositionSumBean. loadData first fetches the fund position detail
 * and wraps it as a single FUND position group. It then fetches the account's order summary, tags
 * every open and final order with a fund area type, and keeps only the open orders for the
 * requested ticker. The position figures and the order items are built independently, so either
 * can come back null or empty.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.commonmodule.trade.model.OptionPosition
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.framework.baseui.model.ServiceHolder
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.PositionSummaryBean
import com.talvidor.library.tradenetwork.tradeapi.fund.SGFundTradeApiInterface

class SgFundPositionModel : ServiceHolder<SGFundTradeApiInterface>(),TickerPositionLoader {

    override suspend fun loadData(
        accountInfo: AccountInfo,
        tickerId: String
    ): PositionSumBean {
        // A failed position request leaves the position empty; the order summary is still loaded
        val fundPositionDetail = try {
            // The ticker id is passed directly as a call argument, next to the securities account
            // id.
            service?.queryFundPositionDetailsSync(accountInfo.secAccountId,tickerId)
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
        val positions = arrayListOf<PositionGroup>()
        // If the request failed or returned nothing, both checks see null and no group is added.
        // Otherwise a detail with either an id or a ticker yields exactly one group holding one
        // position.
        if(fundPositionDetail?.id != null || fundPositionDetail?.ticker != null){
            val positionGroup = PositionGroup()
            positionGroup.comboTickerType = "FUND"
            positionGroup.positions = arrayListOf()
            val position = OptionPosition().apply {
                ticker = fundPositionDetail.ticker
            }
            positionGroup.positions.add(position)
            positions.add(positionGroup)
        }
        // Every summary figure is copied from the detail, so all of them are null when the request
        // failed, and positions is then an empty list.
        val positionSummaryBean = PositionSummaryBean(fundPositionDetail?.currency,positions,
            fundPositionDetail?.unrealizedProfitLoss,
            fundPositionDetail?.unrealizedProfitLossRate, yesterdayProfitLoss = fundPositionDetail?.yesterdayProfitLoss,marketValue = fundPositionDetail?.marketValue, totalProfitLoss = fundPositionDetail?.totalProfitLoss
        )
        val orderSummary = service?.getOrderSummary(accountInfo.secAccountId)
        orderSummary?.openOrders?.forEach {
            it.fundAreaType = 3
        }
        orderSummary?.finalOrders?.forEach {
            it.fundAreaType = 3
        }
        // Only open orders whose ticker matches tickerId become order items. A missing summary or
        // open-order list leaves orderItems null, while an empty filter result is still passed on.
        val orderItems = orderSummary?.openOrders?.filter { it.ticker?.tickerId == tickerId }?.let {
            BaseGetOpenOrderAndPositionModel.buildFundOrderItems(
                it
            )
        }
        return PositionSumBean(positionSummaryBean,null,fundsOpenOrders = orderItems)
    }
}
