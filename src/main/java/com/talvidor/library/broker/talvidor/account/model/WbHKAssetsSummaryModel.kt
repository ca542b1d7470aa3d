/*
 * Fetches an HK account's capital summary and flattens it into an AssetsTradeHomeBean. requestData
 * issues the request for the stored account, and onDataLoaded takes the response, rebuilds summary
 * and then calls sendMessage, so summary is complete once that message goes out. Most amounts are
 * looked up by key in the response's accountMembers list, and the rest come from typed fields.
 */
package com.talvidor.library.broker.talvidor.account.model

import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.home.AccountCapitalSummary
import com.talvidor.library.tradenetwork.bean.home.HkAccountCapitalSummary
import com.talvidor.library.tradenetwork.bean.submit.AccountMember
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface

class WbHKAssetsSummaryModel(account_p: AccountInfo?) :
    TradeSinglePageModel<WbHkTradeApiInterface, HkAccountCapitalSummary>() {
    /**
     * Null until the first onDataLoaded; only this class assigns it, and each load replaces it
     * with a new bean.
     */
    var summary: AssetsTradeHomeBean? = null
        private set
    private var account: AccountInfo? = account_p

    init {
        account = account_p
    }

    override fun requestData() {
        // With no account, no request is issued and summary stays as it was.
        if (account != null) {
            apiService.getAccountCapitalSummary(account!!.secAccountId)
        }
    }

    override fun onDataLoaded(pageNo: Int, method: String, hkResult: HkAccountCapitalSummary?) {
        // A new bean is built on every load, so a null result leaves an empty bean rather than the
        // previous data.
        summary = AssetsTradeHomeBean()
        if (hkResult != null) {
            var currencyId = CurrencyUtils.getCurrencyId(hkResult.currency)
            summary!!.currencyId = currencyId!!.toInt()
            summary!!.netAccountValue = hkResult.netLiquidation
            summary!!.marketValue = getMemberValue("totalMarketValue", hkResult)
            // buyingPower and buyingPowerHKD both read the same key, so they always hold the same
            // value.
            summary!!.buyingPower = getMemberValue("buyingPowerHKD", hkResult)
            summary!!.unrealizedProfitLoss = hkResult.unrealizedProfitLoss
            summary!!.unrealizedProfitLossRate = hkResult.unrealizedProfitLossRate
            summary!!.hkDayPl = hkResult.dayProfitLoss
            summary!!.hkDayPlRatio = hkResult.dayProfitLossRate
            summary!!.remindModifyPwd = hkResult.remindModifyPwd
            summary!!.availableToWithdraw = getMemberValue("availableToWithdrawHKD", hkResult)
            summary!!.totalMarketValueHKD = getMemberValue("hkdMarketValue", hkResult)
            summary!!.totalMarketValueUSD = getMemberValue("usdMarketValue", hkResult)
            summary!!.totalMarketValueCNY = getMemberValue("cnyMarketValue", hkResult)
            summary!!.buyingPowerHKD = getMemberValue("buyingPowerHKD", hkResult)
            summary!!.buyingPowerUSD = getMemberValue("buyingPowerUSD", hkResult)
            summary!!.buyingPowerCNY = getMemberValue("buyingPowerCNY", hkResult)
            summary!!.totalCashValueHKD = getMemberValue("totalCashValueHKD", hkResult)
            summary!!.totalCashValueUSD = getMemberValue("totalCashValueUSD", hkResult)
            summary!!.totalCashValueCNY = getMemberValue("totalCashValueCNY", hkResult)
            summary!!.cashBalance = getMemberValue("totalCashValue", hkResult)
            summary!!.positions = PositionMapper.groupPositions(hkResult.positions2, true)
            // Falls back to 0 when positions is null.
            summary!!.positionSize = orElse(summary?.positions?.size, 0)
            // Adds three separate counts, for example 2 open orders, 1 IPO and 0 fund orders give
            // 3.
            summary!!.openOrderQty = hkResult.openOrderSize + hkResult.openIPOQty + hkResult.openFundOrderSize

            findMember("riskStatus", hkResult)?.let {
                summary!!.riskName = it.value
                // riskName is set even without data, but riskLevel and riskJumpUrl are set only
                // when data is present.
                if (it.data != null) {
                    summary!!.riskLevel = it.data.getString("level")
                    summary!!.riskJumpUrl = it.data.getString("url")
                }
            }
        }
        // Runs whether or not hkResult was null, so listeners are always notified.
        sendMessage(pageNo, method, false)
    }

    /**
     * Returns the value of the first member whose key matches, or "--" when the list is null or no
     * key matches.
     */
    private fun getMemberValue(memberKey: String, temp: HkAccountCapitalSummary): String {
        if (temp.accountMembers == null) return "--"
        for (m in temp.accountMembers) {
            if (memberKey == m.key) {
                return m.value
            }
        }
        return "--"
    }

    /**
     * Accepts the base summary type so hkResult can be passed, and returns the whole member so
     * both its value and its data can be read.
     */
    private fun findMember(memberKey: String, capitalSummary: AccountCapitalSummary): AccountMember? {
        if (capitalSummary.accountMembers != null) {
            for (m in capitalSummary.accountMembers) {
                if (memberKey == m.key) {
                    return m
                }
            }
        }
        return null
    }

}
