/*
 * Fetches an account's capital summary through the SG trade API and flattens the response into a
 * new AssetsTradeHomeBean, which getAssetsSummary exposes. requestData sends the request only when
 * an account was passed in, using its secAccountId and whatever accountId was set beforehand.
 * onDataLoaded copies totals, buying powers, risk and margin-call data, fills per-currency field
 * groups, counts open orders and groups positions, and only then calls sendMessage, so listeners
 * read a fully built bean.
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
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface

/**
 * Loads the capital summary of an SG account and maps it into an [AssetsTradeHomeBean].
 */
class  WbSGAssetsSummaryModel(account: AccountInfo?) : TradeSinglePageModel<SGTradeApiInterface, WbAssetsSummaryInfo>() {
    private var secAccount: AccountInfo? = null
    /**
     * Optional second request argument; setAccountId must run before requestData for the value to
     * reach the request.
     */
    private var accountId: String? = null
    /**
     * Replaced by a new bean on every load and stays null until the first onDataLoaded.
     */
    private var assetsSummary: AssetsTradeHomeBean? = null

    init {
        this.secAccount = account
    }

    fun setAccountId(accountId: String) {
        this.accountId = accountId
    }

    fun getAssetsSummary() = assetsSummary

    override fun requestData() {
        // With no account, no request is sent and onDataLoaded is never reached from here.
        secAccount?.let {
            apiService.getAccountCapitalSummary(it.secAccountId, accountId)
        }
    }

    override fun onDataLoaded(code: Int, msg: String?, info: WbAssetsSummaryInfo?) {
        // A fresh bean each time, so fields from an earlier load never leak into this one; if info
        // is null, only the order and position defaults below are set.
        assetsSummary = AssetsTradeHomeBean()
        val sumBean = assetsSummary
        val summaryInfo = info?.capital
        if (info != null && summaryInfo != null) {
            sumBean?.currencyId = CurrencyUtils.getCurrencyId(summaryInfo.currency)
            sumBean?.netAccountValue = summaryInfo.netLiquidationValue
            sumBean?.totalProfitLoss = summaryInfo.totalProfitLoss
            sumBean?.totalProfitLossRatio = summaryInfo.totalProfitLossRatio
            sumBean?.unrealizedProfitLoss = summaryInfo.unrealizedProfitLoss
            sumBean?.unrealizedProfitLossRate = summaryInfo.unrealizedProfitLossRate
            sumBean?.unrealizedProfitLossBase = summaryInfo.unrealizedProfitLossBase
            sumBean?.hkDayPl = summaryInfo.todayProfitLoss
            sumBean?.hkDayPlRatio = summaryInfo.todayProfitLossRatio
            sumBean?.totalCost = summaryInfo.totalCost
            sumBean?.marketValue = summaryInfo.totalMarketValue
            sumBean?.cashBalance = summaryInfo.totalCashValue
            sumBean?.dayTradeBp = summaryInfo.dayBuyingPower
            sumBean?.overNightBp = summaryInfo.overnightBuyingPower
            sumBean?.optionBuyingPower = summaryInfo.optionBuyingPower
            sumBean?.cryptoBuyingPower = summaryInfo.cryptoBuyingPower
            sumBean?.buyingPower = summaryInfo.buyingPower
            sumBean?.settledFunds = summaryInfo.settledFunds
            sumBean?.unsettleFunds = summaryInfo.unsettleFunds
            sumBean?.marginCalls = summaryInfo.marginCalls?.toMutableList()
            sumBean?.riskLevel = summaryInfo.riskLevel
            sumBean?.riskName = summaryInfo.riskName
            sumBean?.riskJumpUrl = summaryInfo.riskUrl
            // Runs after marginCalls is assigned, so the display store receives this load's copied
            // list together with the account id.
            secAccount?.secAccountId?.let { secId ->
                GfvDisplayStore.getInstance().removeDisplayed(sumBean?.marginCalls, secId)
            }
            sumBean?.totalCost = summaryInfo.totalCost
            sumBean?.dTLeft = summaryInfo.remainTradeTimes
            summaryInfo.currencyCapital?.toList()?.forEach {
                val currency = it.currency
                // The first matching branch wins, and entries whose currency matches none of the
                // four codes are ignored. The 228 and 213 branches fill the HKD and SGD groups,
                // and the 144 branch fills the CNY group without setting any show flag.
                when {
                    currency == CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID) -> {
                        sumBean?.showUSD = true
                        sumBean?.buyingPowerUSD = it.buyingPower
                        sumBean?.totalMarketValueUSD = it.marketValue
                        sumBean?.totalCashValueUSD = it.totalCash
                    }
                    currency == CurrencyUtils.getCurrencyCode(228) -> {
                        sumBean?.showHKD = true
                        sumBean?.buyingPowerHKD = it.buyingPower
                        sumBean?.totalMarketValueHKD = it.marketValue
                        sumBean?.totalCashValueHKD = it.totalCash
                    }
                    currency == CurrencyUtils.getCurrencyCode(213) -> {
                        sumBean?.showSGD = true
                        sumBean?.buyingPowerSGD = it.buyingPower
                        sumBean?.totalMarketValueSGD = it.marketValue
                        sumBean?.totalCashValueSGD = it.totalCash
                    }
                    currency == CurrencyUtils.getCurrencyCode(144) -> {
                        sumBean?.buyingPowerCNY = it.buyingPower
                        sumBean?.totalMarketValueCNY = it.marketValue
                        sumBean?.totalCashValueCNY = it.totalCash
                    }
                }
            }
        }
        if (info != null) {
            // Missing counts are treated as zero, e.g. 3 open orders and a null IPO count give 3.
            sumBean?.openOrderQty = (info.openOrderQty ?: 0) + (info.openIPOQty ?: 0)
            sumBean?.edocDeliveryTips = info.edocDeliveryTips
        }
        // Counts the raw positions before grouping, and is 0 when the list is null.
        sumBean?.totalPositionSize = (info?.positions?.size).orElse(0)
        sumBean?.let {
            // Receives the possibly null list from the response; the grouped result becomes the
            // bean's positions.
            it.positions = PositionMapper.groupPositions(info?.positions, true)
        }
        sumBean?.positionSize = info?.positions?.size.orElse(0)
        // Called whether or not the request succeeded, so listeners get the code and message even
        // when the bean carries only defaults.
        sendMessage(code, msg, false)
    }
}
