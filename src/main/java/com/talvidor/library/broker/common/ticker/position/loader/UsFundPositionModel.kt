/*
 * Loads one fund ticker's position and open orders for an account through the US fund trade
 * service and returns them as a PositionSumBean. loadData sends the ticker id in a JSON request
 * body and wraps a returned position detail as a single FUND position group. It then reads the
 * account's order summary, tags all its open and final orders with a fund area type, and keeps the
 * open orders for this ticker. A failed position request still produces a summary, with null
 * figures and no positions.
 */
package com.talvidor.library.broker.common.ticker.position.loader

import com.talvidor.commonmodule.trade.model.OptionPosition
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.framework.baseui.model.ServiceHolder
import com.talvidor.library.broker.common.order.openorder.model.BaseGetOpenOrderAndPositionModel
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.PositionSumBean
import com.talvidor.library.tradenetwork.bean.PositionSummaryBean
import com.talvidor.library.tradenetwork.tradeapi.fund.USFundTradeApiInterface
import okhttp3.RequestBody

class UsFundPositionModel : ServiceHolder<USFundTradeApiInterface>(),TickerPositionLoader {

    override suspend fun loadData(
        accountInfo: AccountInfo,
        tickerId: String
    ): PositionSumBean {
        // The ticker id travels in a JSON body rather than as an argument; for example, tickerId
        // 123 becomes the object {"tickerId":"123"}.
        val params = hashMapOf<String, String>()
        params["tickerId"] = tickerId
        val body = RequestBody.create(
            TradeConstants.JSON_MEDIA_TYPE,
            TradeGson.toJson(params)
        )
        // A failed position request leaves the position empty; the order summary is still loaded
        val fundPositionDetail = try {
            service?.queryFundPositionDetailsSync(accountInfo.secAccountId, body)
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
        val positions = arrayListOf<PositionGroup>()
        // Only a non-null id creates the group, so a detail that carries a ticker but no id gives
        // an empty position list.
        if(fundPositionDetail?.id != null){
            val positionGroup = PositionGroup()
            positionGroup.comboTickerType = "FUND"
            positionGroup.positions = arrayListOf()
            val position = OptionPosition().apply {
                ticker = fundPositionDetail.ticker
            }
            positionGroup.positions.add(position)
            positions.add(positionGroup)
        }
        val positionSummaryBean = PositionSummaryBean(fundPositionDetail?.currency,positions,
            fundPositionDetail?.unrealizedProfitLoss,
            fundPositionDetail?.unrealizedProfitLossRate, yesterdayProfitLoss = fundPositionDetail?.yesterdayProfitLoss,marketValue = fundPositionDetail?.marketValue, totalProfitLoss = fundPositionDetail?.totalProfitLoss
        )
        val orderSummary = service?.getOrderSummary(accountInfo.secAccountId)
        // Every order in the summary is tagged before any filtering, so the tag is applied whether
        // or not the order belongs to this ticker.
        orderSummary?.openOrders?.forEach {
            it.fundAreaType = 2
        }
        orderSummary?.finalOrders?.forEach {
            it.fundAreaType = 2
        }
        // Open orders for other tickers are dropped. If the summary or its open-order list is
        // null, fundsOpenOrders ends up null.
        val orderItems = orderSummary?.openOrders?.filter { it.ticker?.tickerId == tickerId }?.let {
            BaseGetOpenOrderAndPositionModel.buildFundOrderItems(
                it
            )
        }
        return PositionSumBean(positionSummaryBean, null, fundsOpenOrders = orderItems)
    }
}
