/*
 * Fetches a security account's assets summary and related account notices over the US trade API,
 * and shapes the summary for the assets home page. getWbResult copies the capital and risk figures
 * into a new AssetsTradeHomeBean and tags fund positions. It then drops crypto positions, filters
 * the rest through the AccountPositionManager entry for the account's broker, and groups them. The
 * response's position list is changed in place at each step, so the order of the steps decides
 * what each of the two size counts includes. The other methods each pass one call through to the
 * service and give null when no service is set.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.net

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.broker.common.ticker.manager.chart.model.PositionListUtils
import com.talvidor.library.broker.talvidor.account.call.GfvDisplayStore
import com.talvidor.library.broker.wbhk.guard.isMutfAccount
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.PromptInfo
import com.talvidor.library.tradenetwork.bean.RestrictionInfo
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.bean.account.WbCreditMessageBean
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt

class WBAssetsTradeNetWork : BaseNetWorkModel<USTradeApiInterfaceKt>() {

    companion object {
        private val instance: WBAssetsTradeNetWork by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WBAssetsTradeNetWork() }
    }

    suspend fun fetchAssetsSummary(secAccountId: Long): WbAssetsSummaryInfo? {
        return service?.getTalvidorAssetsSummary(secAccountId)
    }

    /**
     * Returns null when no summary came back; otherwise it returns a bean whose capital fields
     * stay unset if the response has no capital.
     */
    suspend fun getWbResult(secAccountId: Long): AssetsTradeHomeBean? {
        (fetchAssetsSummary(secAccountId))?.let {
            val resultData = AssetsTradeHomeBean()
            it.capital?.let { capital ->
                resultData.apply {
                    currencyId = CurrencyUtils.getCurrencyId(capital.currency)
                    netAccountValue = capital.netLiquidationValue
                    unrealizedProfitLoss = capital.unrealizedProfitLoss
                    unrealizedProfitLossRate = capital.unrealizedProfitLossRate
                    unrealizedProfitLossBase = capital.unrealizedProfitLossBase
                    totalCost = capital.totalCost
                    marketValue = capital.totalMarketValue
                    cashBalance = capital.totalCashValue
                    dayTradeBp = capital.dayBuyingPower
                    overNightBp = capital.overnightBuyingPower
                    optionBuyingPower = capital.optionBuyingPower
                    cryptoBuyingPower = capital.cryptoBuyingPower
                    settledFunds = capital.settledFunds
                    unsettleFunds = capital.unsettleFunds
                    // Unlike getWbJPResult, margin calls and the risk fields come from riskInfo
                    // rather than from capital, so a response without riskInfo leaves them null.
                    marginCalls = it.riskInfo?.marginCalls
                    // Runs after marginCalls is assigned and is passed the bean's value together
                    // with the account id.
                    GfvDisplayStore.getInstance().removeDisplayed(marginCalls, secAccountId)
                    totalCost = capital.totalCost
                    dTLeft = capital.remainTradeTimes
                    riskName = it.riskInfo?.levelName
                    riskLevel = it.riskInfo?.level
                    riskJumpUrl = it.riskInfo?.riskUrl
                    openOrderQty = (it.openOrderQty ?: 0) + (it.openIPOQty ?: 0)
                    edocDeliveryTips = it.edocDeliveryTips

                    // 美股 - 基金处理
                    it.positions?.run {
                        this.forEach { p ->
                            // 基金持仓
                            if (p.isMutfAccount()) {
                                p.comboTickerType = "FUND"
                            }
                        }
                    }
                }
            }

            // Crypto positions are removed before counting, so totalPositionSize excludes them,
            // while positions dropped by the match filter below still count in it.
            PositionListUtils.removeCryptoPositions(it.positions)
            resultData.totalPositionSize = it.positions?.size?:0
            // An account that is not found, or one without a brokerId, gives -1, which is then
            // passed as the broker id to the lookup.
            val brokerId = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)?.brokerId ?: -1
            val positionFilter = AccountPositionManager.instance.findAccount(brokerId.toInt(), secAccountId)
            // Filters the list in place; when no entry matches the account, nothing is removed.
            positionFilter?.removeUnmatched(it.positions as MutableList<PositionGroup>?)
            resultData.positions = PositionMapper.groupPositions(it.positions,true)
            // Counted after both removals; for example, 6 returned, 1 crypto and 2 unmatched give
            // totalPositionSize 5 and positionSize 3.
            resultData.positionSize = it.positions?.size?:0
            return resultData
        }
        return null
    }

    suspend fun fetchCreditMessage(secAccountId: Long): WbCreditMessageBean? {
        return service?.creditMessage(secAccountId)
    }

    /**
     * The return type is whatever the service call returns, made nullable; it is null when service
     * is unset.
     */
    suspend fun updateCreditMessageDisplayTime(secAccountId: Long) = service?.updateCreditMessageDisplayTime(secAccountId)

    /**
     * 查询帐户资金操作限制信息
     */
    suspend fun fetchAccountRestriction(secAccountId:Long): RestrictionInfo? {
        // Null both when service is unset and when the API returns nothing.
        return service?.getAccountRestriction(secAccountId)
    }

    /**
     * 获取Arms警示状态
     */
    suspend fun fetchArmsAlertGuideInfo(secAccountId: Long): PromptInfo? {
        // As with the restriction query, a null result does not tell an unset service apart from
        // an empty response.
        return service?.getArmsAlertGuideInfo(secAccountId)
    }
}
