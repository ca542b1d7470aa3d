/*
 * Requests the assets summary, including simple positions, for the account and builds a new
 * AssetsTradeHomeBean from every response. The bean draws on the response's capital block, risk
 * info, open-order counts and positions. With a null accountParams no request is sent. When data
 * is null the bean is still replaced, and it gets only an order count of 0, whatever
 * PositionMapper returns for null positions, and a position size of 0. Each load ends in
 * sendMessage.
 */
package com.talvidor.library.broker.talvidor.account.model

import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.WbAssetsBean
import com.talvidor.library.tradenetwork.bean.account.WbAssetsRiskInfo
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

/**
 * 资产概览接口（含简单持仓）
 */
class WbAssetsSummaryModel(private var accountParams: AccountInfo?) :
    TradeSinglePageModel<USTradeApiInterface, WbAssetsSummaryInfo>() {

    /**
     * Replaced on every onDataLoaded call, whatever the reqId.
     */
    var assetsViewModel: AssetsTradeHomeBean? = null
        private set

    override fun requestData() {
        accountParams?.let {
            apiService.getTalvidorAssetsSummary(it.secAccountId)
        }
    }

    override fun onDataLoaded(reqId: Int, msg: String?, data: WbAssetsSummaryInfo?) {
        val subModel = AssetsTradeHomeBean()
        assetsViewModel = subModel
        val capital: WbAssetsBean? = data?.capital
        val riskInfo: WbAssetsRiskInfo? = data?.riskInfo
        // When capital is null, all capital fields and all risk fields stay unset, even if
        // riskInfo is present.
        capital?.let {
            // 账户价值
            subModel.currencyId = CurrencyUtils.getCurrencyId(capital.currency)
            subModel.netAccountValue = capital.netLiquidationValue
            // 账户持仓盈亏
            subModel.unrealizedProfitLoss = capital.unrealizedProfitLoss
            subModel.unrealizedProfitLossRate = capital.unrealizedProfitLossRate
            subModel.unrealizedProfitLossBase = capital.unrealizedProfitLossBase
            subModel.totalCost = capital.totalCost
            // 持仓比
            subModel.marketValue = capital.totalMarketValue
            subModel.cashBalance = capital.totalCashValue
            // 买入力
            subModel.dayTradeBp = capital.dayBuyingPower
            subModel.overNightBp = capital.overnightBuyingPower
            subModel.optionBuyingPower = capital.optionBuyingPower
            subModel.cryptoBuyingPower = capital.cryptoBuyingPower
            // 现金
            subModel.settledFunds = capital.settledFunds
            subModel.unsettleFunds = capital.unsettleFunds
            // 风险等级
            subModel.marginCalls = riskInfo?.marginCalls

            subModel.totalCost = capital.totalCost
            // 剩余日内交易次数
            subModel.dTLeft = capital.remainTradeTimes

            // 风险
            subModel.riskName = riskInfo?.levelName
            subModel.riskLevel = riskInfo?.level
            subModel.riskJumpUrl = riskInfo?.riskUrl
        }

        // 订单数量
        subModel.openOrderQty = (data?.openOrderQty ?: 0) + (data?.openIPOQty ?: 0)

        // 持仓
        val positions = data?.positions
        // positionSize counts the raw list from the response, not the grouped result, so the two
        // sizes can differ.
        subModel.positions = PositionMapper.groupPositions(positions, true)
        subModel.positionSize = positions?.size ?: 0

        // Sent for every response, with msg forwarded and a fixed false.
        sendMessage(reqId, msg, false)
    }
}
