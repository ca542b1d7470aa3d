/*
 * Turns one assets-summary response for a security account into the AssetsTradeHomeBean that the
 * assets home page shows. getWbJPResult calls fetchAssetsSummary and copies the account-wide
 * capital figures and the per-currency sub-balances into a new bean. It then filters the position
 * list in place through the AccountPositionManager entry found for id 6 and the given account, and
 * groups what is left. Because of that order, totalPositionSize counts positions before the filter
 * and positionSize counts them after it. getOpenOrderCount is a separate query that returns null
 * when no service is available.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.net

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.broker.talvidor.account.call.GfvDisplayStore
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterfaceKt

class JPAssetsTradeNetWork : BaseNetWorkModel<JPTradeApiInterfaceKt>() {

    /**
     * Gives null both when service is unset and when the API returns no summary, and getWbJPResult
     * treats the two cases the same.
     */
    private suspend fun fetchAssetsSummary(secAccountId: Long, currency: String): WbAssetsSummaryInfo? {
        return service?.getTalvidorAssetsSummary(secAccountId, currency)
    }

    /**
     * Returns null only when no summary came back; a summary without capital still yields a bean,
     * with only the position fields filled.
     */
    suspend fun getWbJPResult(secAccountId: Long, currency: String): AssetsTradeHomeBean? {
        (fetchAssetsSummary(secAccountId, currency))?.let {
            var resultData = AssetsTradeHomeBean()
            it.capital?.let { capital ->
                resultData.apply {
                    currencyId = CurrencyUtils.getCurrencyId(capital.currency)
                    netAccountValue = capital.netLiquidationValue
                    totalProfitLoss = capital.totalProfitLoss
                    totalProfitLossRatio = capital.totalProfitLossRatio
                    unrealizedProfitLoss = capital.unrealizedProfitLoss
                    unrealizedProfitLossRate = capital.unrealizedProfitLossRate
                    unrealizedProfitLossBase = capital.unrealizedProfitLossBase
                    hkDayPl = capital.todayProfitLoss
                    hkDayPlRatio = capital.todayProfitLossRatio
                    totalCost = capital.totalCost
                    marketValue = capital.totalMarketValue
                    cashBalance = capital.totalCashValue
                    dayTradeBp = capital.dayBuyingPower
                    overNightBp = capital.overnightBuyingPower
                    optionBuyingPower = capital.optionBuyingPower
                    cryptoBuyingPower = capital.cryptoBuyingPower
                    buyingPower = capital.buyingPower
                    settledFunds = capital.settledFunds
                    unsettleFunds = capital.unsettleFunds
                    marginCalls = capital.marginCalls?.toMutableList()
                    riskLevel = capital.riskLevel
                    riskName = capital.riskName
                    riskJumpUrl = capital.riskUrl
                    // Runs after marginCalls is set, so it receives the mutable copy made from
                    // capital rather than the response's own list.
                    GfvDisplayStore.getInstance().removeDisplayed(marginCalls, secAccountId)
                    totalCost = capital.totalCost
                    dTLeft = capital.remainTradeTimes
                    // A missing count counts as zero, so 3 open orders with a null IPO count give
                    // 3.
                    openOrderQty = (it.openOrderQty ?: 0) + (it.openIPOQty ?: 0)
                    edocDeliveryTips = it.edocDeliveryTips
                    // Only entries whose currency matches one of the two codes below change the
                    // bean, and any other currency is ignored. A later entry for the same currency
                    // overwrites an earlier one. The lambda parameter shadows the outer capital
                    // here.
                    capital.currencyCapital?.filterNotNull()?.forEach { capital ->
                        when(capital.currency) {
                            CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID) -> {
                                resultData.showUSD = true
                                resultData.buyingPowerUSD = capital.buyingPower
                                resultData.totalMarketValueUSD = capital.marketValue
                                resultData.totalCashValueUSD = capital.totalCash
                            }
                            // Compares with the code that CurrencyUtils returns for id 214; a
                            // match fills the JPY fields and sets showJPY.
                            CurrencyUtils.getCurrencyCode(214) -> {
                                resultData.showJPY = true
                                resultData.buyingPowerJPY = capital.buyingPower
                                resultData.totalMarketValueJPY = capital.marketValue
                                resultData.totalCashValueJPY = capital.totalCash
                            }
                        }
                    }
                }
            }

            // Counted before the filter below removes entries, so it can exceed positionSize; for
            // example, 5 returned and 2 removed give 5 and 3.
            resultData.totalPositionSize = it.positions?.size?:0
            // findAccount may return null, in which case no position is removed.
            val positionFilter = AccountPositionManager.instance.findAccount(6, secAccountId)
            positionFilter?.removeUnmatched(it.positions as MutableList<PositionGroup>?)
            // Grouping runs after the filter, so removed positions never reach the bean.
            resultData.positions = PositionMapper.groupPositions(it.positions,true)
            resultData.positionSize = it.positions?.size?:0
            return resultData
        }
        return null
    }

    suspend fun getOpenOrderCount(secAccountId:Long): Int? {
        // Returns null without calling the API when service is unset; a response without a count
        // also gives null.
        val tradeApi = service ?: return null
        return tradeApi.getOpenOrderCount(secAccountId)?.count
    }
}
