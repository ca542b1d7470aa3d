/*
 * Loads an account's assets summary and open-order count through the typed trade service, and
 * turns the summary into an AssetsTradeHomeBean for the assets home page. getWbAssetsResult calls
 * the private fetch, then copies capital totals, per-currency balances, order counts and positions
 * into a new bean. Along the way it hands the fresh margin calls to GfvDisplayStore and the fresh
 * positions to AccountPositionManager, both shared singletons. When the service or its response is
 * null, both public methods return null instead of throwing.
 */
package com.talvidor.library.tradenetwork

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.broker.talvidor.account.call.GfvDisplayStore
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.tradeapi.CommonTradeApiInterfaceKt
import java.io.Serializable

abstract class BaseAssetsNetWorkModel<S : CommonTradeApiInterfaceKt> : BaseNetWorkModel<S>() {

    /**
     * The safe call skips the request and yields null when no service is held.
     */
    private suspend fun fetchTalvidorAssetsSummary(gatewayTid: Long, account: String?): WbAssetsSummaryInfo? = service?.getTalvidorAssetsSummary(gatewayTid,account)

    /**
     * Returns null when the fetch yields null; when only capital is null the bean keeps its
     * defaults for capital fields, but order counts and positions are still filled.
     */
    suspend fun getWbAssetsResult(gatewayTid: Long, account: String?): AssetsTradeHomeBean? {
        // Stays null unless the summary arrives, since only the let block assigns it.
        var assetsBean: AssetsTradeHomeBean? = null
        fetchTalvidorAssetsSummary(gatewayTid,account)?.let { assetTradeHome ->
            assetsBean = AssetsTradeHomeBean().apply {
                // Margin calls, the store update and the per-currency breakdown all live inside
                // this block, so all are skipped when capital is null.
                assetTradeHome.capital?.let { capital ->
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
                    // Holds a new mutable list owned by the bean, and null stays null.
                    marginCalls = capital.marginCalls?.toMutableList()
                    riskLevel = capital.riskLevel
                    riskName = capital.riskName
                    riskJumpUrl = capital.riskUrl
                    // Reads the bean's marginCalls, so it must run after that field is set; it
                    // passes them to the shared store together with gatewayTid.
                    GfvDisplayStore.getInstance().removeDisplayed(marginCalls, gatewayTid)
                    totalCost = capital.totalCost
                    dTLeft = capital.remainTradeTimes
                    // Null entries are dropped, entries matching none of the four codes are
                    // ignored, and a later entry with the same code overwrites an earlier one. For
                    // example, a USD entry sets showUSD to true and fills the three USD fields.
                    capital.currencyCapital?.filterNotNull()?.forEach {
                        // Matches the entry's currency string against the code CurrencyUtils
                        // returns for USD_ID.
                        if (it.currency == CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID)) {
                            // 美元
                            showUSD = true
                            buyingPowerUSD = it.buyingPower
                            totalMarketValueUSD = it.marketValue
                            totalCashValueUSD = it.totalCash
                        } else if (it.currency == CurrencyUtils.getCurrencyCode(228)) {
                            // 港币
                            showHKD = true
                            buyingPowerHKD = it.buyingPower
                            totalMarketValueHKD = it.marketValue
                            totalCashValueHKD = it.totalCash
                        } else if (it.currency == CurrencyUtils.getCurrencyCode(213)) {
                            // 新币
                            showSGD = true
                            buyingPowerSGD = it.buyingPower
                            totalMarketValueSGD = it.marketValue
                            totalCashValueSGD = it.totalCash
                        } else if (it.currency == CurrencyUtils.getCurrencyCode(278)) {
                            // 澳元
                            showAUD = true
                            buyingPowerAUD = it.buyingPower
                            totalMarketValueAUD = it.marketValue
                            totalCashValueAUD = it.totalCash
                        }
                    }
                }
                // Missing counts count as zero, so openOrderQty 3 with openIPOQty null gives 3.
                openOrderQty = (assetTradeHome.openOrderQty ?: 0) + (assetTradeHome.openIPOQty ?: 0)
                edocDeliveryTips = assetTradeHome.edocDeliveryTips
                // Counts the raw positions before grouping, and a null list gives 0.
                totalPositionSize = assetTradeHome.positions?.size.orElse(0)
                // Reconciles the shared manager's account entry for 6 and gatewayTid with the
                // fresh list before grouping; the step is skipped when no entry is found.
                AccountPositionManager.instance.findAccount(6,gatewayTid)?.let {
                    it.removeUnmatched(assetTradeHome.positions as MutableList<PositionGroup>?)
                }
                positions = PositionMapper.groupPositions(assetTradeHome.positions,true)
                // Holds the same ungrouped count as totalPositionSize.
                positionSize = assetTradeHome.positions?.size.orElse(0)
            }
        }
        return assetsBean
    }
    /**
     * Response wrapper for the open-order count, whose count may be absent.
     */
    data class OpenOrderCount(val count: Int?): Serializable
    suspend fun getOpenOrderCount(gatewayTid: Long): Int? {
        // Null when no service is held, the response is null or its count is missing.
        return service?.getOpenOrderCount(gatewayTid)?.count
    }
}
