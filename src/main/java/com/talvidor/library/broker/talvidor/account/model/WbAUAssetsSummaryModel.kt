/*
 * Requests one account's capital summary through AuTradeApiInterface and turns the
 * WbAssetsSummaryInfo result into an AssetsTradeHomeBean. requestData sends the account's
 * secAccountId with whatever type setAccountType last stored, so that setter has to run first for
 * the type to be sent. onDataLoaded builds a fresh bean from the result, stores it in
 * assetsSummary, then calls sendMessage so readers see the new bean.
 */
package com.talvidor.library.broker.talvidor.account.model

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.broker.talvidor.account.call.GfvDisplayStore
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.account.WbAssetsSummaryInfo
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface

class WbAUAssetsSummaryModel(accountInfo: AccountInfo?) :
    TradeSinglePageModel<AuTradeApiInterface, WbAssetsSummaryInfo>() {

    /**
     * Replaced with a new bean on every onDataLoaded call, and null until the first load.
     */
    var assetsSummary: AssetsTradeHomeBean? = null
        private set

    private var account: AccountInfo? = null
    private var accountType: String? = null


    init {
        this.account = accountInfo
        account = accountInfo
    }

    /**
     * Only affects requests made after this call, because requestData reads the field when it
     * sends.
     */
    fun setAccountType(accountType: String?){
        this.accountType = accountType
    }

    override fun requestData() {
        account?.let {
            // With no account, no request is made, so onDataLoaded and sendMessage never run.
            apiService.getAccountCapitalSummary(it.secAccountId, accountType)
        }
    }

    override fun onDataLoaded(reqInt: Int, requestCode: String?, accountSummary: WbAssetsSummaryInfo?) {
        // A new bean is built each time rather than updating the old one; if capital is null it
        // carries only the position fields set below.
        val summary = AssetsTradeHomeBean()
        assetsSummary = summary

        // capital info
        accountSummary?.capital?.let { capital ->
            summary.apply {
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
                // The list is copied with toMutableList before the copy and the account id go to
                // GfvDisplayStore, so the store gets the copy and not the response's own list.
                marginCalls = capital.marginCalls?.toMutableList()
                riskLevel = capital.riskLevel
                riskName = capital.riskName
                riskJumpUrl = capital.riskUrl
                account?.secAccountId?.let {
                    GfvDisplayStore.getInstance().removeDisplayed(marginCalls, it)
                }
                totalCost = capital.totalCost
                dTLeft = capital.remainTradeTimes
            }
            // Missing counts count as zero, so an openOrderQty of 3 with no openIPOQty gives 3.
            summary.openOrderQty = (accountSummary.openOrderQty ?: 0) + (accountSummary.openIPOQty ?: 0)
            summary.edocDeliveryTips = accountSummary.edocDeliveryTips
            // Null entries are dropped, and a currency matching none of the three branches is
            // ignored; if two entries share a currency, the later one's values win.
            capital.currencyCapital?.filterNotNull()?.forEach {
                when (it.currency) {
                    CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID) -> {
                        summary.showUSD = true
                        summary.buyingPowerUSD = it.buyingPower
                        summary.totalMarketValueUSD = it.marketValue
                        summary.totalCashValueUSD = it.totalCash
                    }

                    // The codes come from fixed ids passed to CurrencyUtils, and each branch sets
                    // its own show flag and three value fields.
                    CurrencyUtils.getCurrencyCode(228) -> {
                        summary.showHKD = true
                        summary.buyingPowerHKD = it.buyingPower
                        summary.totalMarketValueHKD = it.marketValue
                        summary.totalCashValueHKD = it.totalCash
                    }
                    CurrencyUtils.getCurrencyCode(278) -> {
                        summary.showAUD = true
                        summary.buyingPowerAUD = it.buyingPower
                        summary.totalMarketValueAUD = it.marketValue
                        summary.totalCashValueAUD = it.totalCash
                    }
                }
            }
        }

        // positions
        summary.totalPositionSize = orElse(accountSummary?.positions?.size, 0)
        summary.positions = PositionMapper.groupPositions(accountSummary?.positions, true)
        summary.positionSize = orElse(accountSummary?.positions?.size, 0)
        // Runs only after assetsSummary holds the new bean, so anything reacting to the message
        // reads the finished data.
        sendMessage(reqInt, requestCode, false)
    }
}
