/*
 * Fetches an account's asset summary from the trade service and flattens it into an
 * AssetsTradeHomeBean for the assets home page. getWbSgResult calls the private fetch and copies
 * capital totals and per-currency figures when capital is present. It then tags fund positions,
 * passes the response's positions to the shared AccountPositionManager entry and groups them for
 * display. Building the bean also hands the margin calls to GfvDisplayStore as a side effect.
 * getOpenOrderCount is a separate call that returns only a count.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.net

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.broker.talvidor.account.call.GfvDisplayStore
import com.talvidor.library.broker.wbhk.guard.isMutfAccount
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterfaceKt

/**
 * Both suspend methods go through the inherited nullable service, so a missing service gives null
 * rather than an exception.
 */
class WBSGAssetsTradeNetWork : BaseNetWorkModel<SGTradeApiInterfaceKt>() {

    /**
     * A null secAccountId is sent as an empty string, so the service call always gets a non-null
     * sub-account id.
     */
    private suspend fun fetchTalvidorAssetsSummary(accountId: Long, secAccountId: String?): WbAssetsSummaryInfo? {
        return service?.getTalvidorAssetsSummary(accountId, secAccountId.orEmpty())
    }

    suspend fun getWbSgResult(accountId: Long, secAccountId: String?): AssetsTradeHomeBean? {
        // A missing service and a null response both end here with null, and no bean is built.
        val wbAssetsInfo = fetchTalvidorAssetsSummary(accountId, secAccountId) ?: return null
        return AssetsTradeHomeBean().apply {
            // Every capital-derived field, including the open order count and the currency
            // breakdown, is set only inside this block. Without capital those fields keep the
            // bean's defaults, while the position fields below are still filled.
            if (wbAssetsInfo.capital != null) {
                currencyId = CurrencyUtils.getCurrencyId(wbAssetsInfo.capital!!.currency)
                netAccountValue = wbAssetsInfo.capital!!.netLiquidationValue
                totalProfitLoss = wbAssetsInfo.capital!!.totalProfitLoss
                totalProfitLossRatio = wbAssetsInfo.capital!!.totalProfitLossRatio

                unrealizedProfitLoss = wbAssetsInfo.capital!!.unrealizedProfitLoss
                unrealizedProfitLossRate = wbAssetsInfo.capital!!.unrealizedProfitLossRate
                unrealizedProfitLossBase = wbAssetsInfo.capital!!.unrealizedProfitLossBase

                hkDayPl = wbAssetsInfo.capital!!.todayProfitLoss
                hkDayPlRatio = wbAssetsInfo.capital!!.todayProfitLossRatio

                totalCost = wbAssetsInfo.capital?.totalCost

                marketValue = wbAssetsInfo.capital!!.totalMarketValue
                cashBalance = wbAssetsInfo.capital!!.totalCashValue
                dayTradeBp = wbAssetsInfo.capital!!.dayBuyingPower
                overNightBp = wbAssetsInfo.capital!!.overnightBuyingPower
                optionBuyingPower = wbAssetsInfo.capital!!.optionBuyingPower
                cryptoBuyingPower = wbAssetsInfo.capital!!.cryptoBuyingPower
                buyingPower = wbAssetsInfo.capital?.buyingPower

                settledFunds = wbAssetsInfo.capital?.settledFunds
                unsettleFunds = wbAssetsInfo.capital?.unsettleFunds
                marginCalls = wbAssetsInfo.capital!!.marginCalls?.toMutableList()
                riskLevel = wbAssetsInfo.capital!!.riskLevel
                riskName = wbAssetsInfo.capital!!.riskName
                riskJumpUrl = wbAssetsInfo.capital!!.riskUrl

                // This runs after marginCalls has been assigned, so GfvDisplayStore gets this
                // response's margin calls for this account id.
                GfvDisplayStore.getInstance().removeDisplayed(marginCalls, accountId)

                totalCost = wbAssetsInfo.capital!!.totalCost
                dTLeft = wbAssetsInfo.capital!!.remainTradeTimes

                // open order count includes the open IPO orders
                val orderQty = wbAssetsInfo.openOrderQty ?: 0
                val ipoQty = wbAssetsInfo.openIPOQty ?: 0
                // A missing count is treated as zero, so a null openOrderQty with openIPOQty 2
                // gives 2.
                openOrderQty = orderQty + ipoQty

                edocDeliveryTips = wbAssetsInfo.edocDeliveryTips

                // Null entries are dropped and each currency code is matched against codes from
                // CurrencyUtils. Entries matching none are ignored, and if two entries share a
                // code the later one overwrites. The last branch sets values but no show flag.
                wbAssetsInfo.capital?.currencyCapital?.filterNotNull()?.forEach {
                    when (it.currency) {
                        CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID) -> {
                            showUSD = true
                            buyingPowerUSD = it.buyingPower
                            totalMarketValueUSD = it.marketValue
                            totalCashValueUSD = it.totalCash
                        }

                        CurrencyUtils.getCurrencyCode(228) -> {
                            showHKD = true
                            buyingPowerHKD = it.buyingPower
                            totalMarketValueHKD = it.marketValue
                            totalCashValueHKD = it.totalCash
                        }

                        CurrencyUtils.getCurrencyCode(213) -> {
                            showSGD = true
                            buyingPowerSGD = it.buyingPower
                            totalMarketValueSGD = it.marketValue
                            totalCashValueSGD = it.totalCash
                        }

                        CurrencyUtils.getCurrencyCode(144) -> {
                            buyingPowerCNY = it.buyingPower
                            totalMarketValueCNY = it.marketValue
                            totalCashValueCNY = it.totalCash
                        }
                    }
                }
            }

            // This changes the response's position objects in place before grouping, so the FUND
            // type is already set when PositionMapper reads them.
            wbAssetsInfo.positions?.forEach { position ->
                if (position.isMutfAccount()) {
                    //智投
                    position.comboTickerType = "FUND"
                }
            }
            // This is the raw, ungrouped count, or 0 when positions is null; positionSize below
            // gets the same value.
            totalPositionSize = wbAssetsInfo.positions?.size.orElse(0)

            //更新持仓管理 集合
            AccountPositionManager.instance
                .findAccount(6, accountId)
                ?.apply {
                    // This runs only when the manager has an entry for this account id; otherwise
                    // no update happens.
                    removeUnmatched(wbAssetsInfo.positions as MutableList<PositionGroup>?)
                }

            // The grouped result is built from the same list that was tagged and passed to the
            // manager above.
            positions = PositionMapper.groupPositions(wbAssetsInfo.positions, true)
            positionSize = wbAssetsInfo.positions?.size.orElse(0)
        }
    }

    /**
     * This returns null when the service or its response is null; otherwise it returns the
     * response's count.
     */
    suspend fun getOpenOrderCount(accountId: Long): Int? = service?.getOpenOrderCount(accountId)?.count

}
