/*
 * Requests the capital summary of one account and flattens the reply into an AssetsTradeHomeBean
 * that callers read through getAssetsSummary. requestData sends the constructor's account
 * secAccountId together with the accountNo set through setAccountNo, so setAccountNo must be
 * called before the request. onDataLoaded builds a new bean for every reply and stores it before
 * filling it. It then copies the overall capital figures, the per-currency buying power, market
 * value and cash, the open order counts and the grouped positions. Finally it reports through
 * sendMessage.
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
import com.talvidor.library.tradenetwork.tradeapi.jp.JPTradeApiInterface

/**
 * The account is fixed at construction; only accountNo can change afterwards.
 */
class WbJPAssetsSummaryModel(accountInfo: AccountInfo?) :
    TradeSinglePageModel<JPTradeApiInterface, WbAssetsSummaryInfo>() {

    /**
     * Sent as the second request argument; it stays null unless setAccountNo runs before
     * requestData.
     */
    private var accountNo: String? = null
    /**
     * Null until the first reply; after that, each reply replaces it with a new bean.
     */
    private var assetsSummary: AssetsTradeHomeBean? = null

    private var account: AccountInfo? = null

    init {
        this.account = accountInfo
    }

    /**
     * Takes effect only on the next requestData call.
     */
    fun setAccountNo(accountNo: String?) {
        this.accountNo = accountNo
    }

    fun getAssetsSummary(): AssetsTradeHomeBean? {
        return this.assetsSummary
    }

    override fun requestData() {
        // With no account no request is sent, so onDataLoaded is never reached and the summary
        // stays as it was.
        account?.run {
            apiService.getAccountCapitalSummary(this.secAccountId, accountNo)
        }
    }

    override fun onDataLoaded(code: Int, msg: String?, info: WbAssetsSummaryInfo?) {

        // The bean is created and stored even when info is null, so an empty reply replaces the
        // previous figures with a blank summary. Its position counts are then 0.
        val assetsSummary = AssetsTradeHomeBean()
        this.assetsSummary = assetsSummary
        info?.capital?.let {
            assetsSummary.currencyId = CurrencyUtils.getCurrencyId(it.currency)
            assetsSummary.netAccountValue = it.netLiquidationValue
            assetsSummary.totalProfitLoss = it.totalProfitLoss
            assetsSummary.totalProfitLossRatio = it.totalProfitLossRatio
            assetsSummary.unrealizedProfitLoss = it.unrealizedProfitLoss
            assetsSummary.unrealizedProfitLossRate = it.unrealizedProfitLossRate
            assetsSummary.unrealizedProfitLossBase = it.unrealizedProfitLossBase

            //当日盈亏
            assetsSummary.hkDayPl = it.todayProfitLoss
            assetsSummary.hkDayPlRatio = it.todayProfitLossRatio

            assetsSummary.totalCost = it.totalCost

            assetsSummary.marketValue = it.totalMarketValue
            assetsSummary.cashBalance = it.totalCashValue


            //日内购买力
            assetsSummary.dayTradeBp = it.dayBuyingPower

            //隔夜购买力
            assetsSummary.overNightBp = it.overnightBuyingPower

            //期权购买力
            assetsSummary.optionBuyingPower = it.optionBuyingPower

            //加密货币购买力
            assetsSummary.cryptoBuyingPower = it.cryptoBuyingPower

            //购买力
            assetsSummary.buyingPower = it.buyingPower

            assetsSummary.settledFunds = it.settledFunds
            assetsSummary.unsettleFunds = it.unsettleFunds
            assetsSummary.marginCalls = it.marginCalls?.toMutableList()
            assetsSummary.riskLevel = it.riskLevel
            assetsSummary.riskName = it.riskName
            assetsSummary.riskJumpUrl = it.riskUrl
            // Runs after marginCalls is set, so the store gets this reply's copied list; it is
            // skipped when there is no account.
            account?.run { GfvDisplayStore.getInstance().removeDisplayed(assetsSummary.marginCalls, this.secAccountId) }
            assetsSummary.totalCost = it.totalCost

            //剩余日内交易次数
            assetsSummary.dTLeft = it.remainTradeTimes

            //分币种购买力、市值和现金
            info.capital?.currencyCapital?.filterNotNull()?.let { capitals ->
                val usdId = CurrencyUtils.USD_ID
                val hkdId = 228
                val sgdId = 213
                // Each entry is compared with the codes from CurrencyUtils.getCurrencyCode for
                // usdId, hkdId and sgdId. Entries matching none are ignored, and a later entry
                // with the same currency overwrites an earlier one.
                for (capital in capitals) {
                    if (capital.currency == CurrencyUtils.getCurrencyCode(usdId)) {
                        assetsSummary.showUSD = true
                        assetsSummary.buyingPowerUSD = capital.buyingPower
                        assetsSummary.totalMarketValueUSD = capital.marketValue
                        assetsSummary.totalCashValueUSD = capital.totalCash
                    } else if (capital.currency == CurrencyUtils.getCurrencyCode(hkdId)) {
                        assetsSummary.showHKD = true
                        assetsSummary.buyingPowerHKD = capital.buyingPower
                        assetsSummary.totalMarketValueHKD = capital.marketValue
                        assetsSummary.totalCashValueHKD = capital.totalCash
                    } else if (capital.currency == CurrencyUtils.getCurrencyCode(sgdId)) {
                        assetsSummary.showSGD = true
                        assetsSummary.buyingPowerSGD = capital.buyingPower
                        assetsSummary.totalMarketValueSGD = capital.marketValue
                        assetsSummary.totalCashValueSGD = capital.totalCash
                    }
                }
            }


        }
        if (info != null) {
            // Missing counts count as zero: openOrderQty 3 and openIPOQty null gives 3, and both
            // null gives 0.
            assetsSummary.openOrderQty = (info.openOrderQty ?: 0) + (info.openIPOQty ?: 0)
            assetsSummary.edocDeliveryTips = info.edocDeliveryTips
        }

        // Both counts use the raw, ungrouped position list, not the list that groupPositions
        // returns.
        assetsSummary.totalPositionSize = info?.positions?.size.orElse(0)
        assetsSummary.positions = PositionMapper.groupPositions(info?.positions, true)
        assetsSummary.positionSize = info?.positions?.size.orElse(0)
        // code is never checked here and is only passed on with msg, so error replies still
        // produce a stored summary.
        sendMessage(code, msg, false)
    }
}
