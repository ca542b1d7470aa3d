/*
 * Fetches an account's capital summary from the trade service and flattens it into an
 * AssetsTradeHomeBean. Most figures are looked up by key in the summary's list of account members,
 * with "--" when a key is missing, and the rest are copied from direct fields. While building the
 * bean, it also passes the fresh position list to the account's entry in AccountPositionManager,
 * if one exists, before grouping the positions for display.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.net

import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.AccountPositionManager
import com.talvidor.library.broker.common.order.converter.PositionMapper
import com.talvidor.library.tradenetwork.BaseNetWorkModel
import com.talvidor.library.tradenetwork.bean.home.AccountCapitalSummary
import com.talvidor.library.tradenetwork.bean.home.HkAccountCapitalSummary
import com.talvidor.library.tradenetwork.bean.account.WbAssetsMarginCall
import com.talvidor.library.tradenetwork.bean.submit.AccountMember
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HKAssetsTradeNetWork : BaseNetWorkModel<WbHkTradeApiInterfaceKt>() {
    /**
     * 获取账户信息
     */
    suspend fun fetchCapitalSummary(secAccountId: Long): HkAccountCapitalSummary? {
        // Returns null when the model has no service, as well as when the call itself yields null.
        return service?.getAccountCapitalSummary(secAccountId)
    }

    suspend fun getHKResult(secAccountId: Long): AssetsTradeHomeBean? {
        // A null summary ends the mapping at once, so the caller gets null rather than a bean of
        // defaults.
        val accountCapitalSummary = fetchCapitalSummary(secAccountId) ?: return null
        val result = AssetsTradeHomeBean().apply {
            currencyId = CurrencyUtils.getCurrencyId(accountCapitalSummary.currency)
            netAccountValue = accountCapitalSummary.netLiquidation
            marketValue = getAccountMemberValue("totalMarketValue", accountCapitalSummary)
            // buyingPower reads the same "buyingPowerHKD" key as buyingPowerHKD below, so the two
            // fields always hold the same value.
            buyingPower = getAccountMemberValue("buyingPowerHKD", accountCapitalSummary)
            unrealizedProfitLoss = accountCapitalSummary.unrealizedProfitLoss
            unrealizedProfitLossRate = accountCapitalSummary.unrealizedProfitLossRate
            hkDayPl = accountCapitalSummary.dayProfitLoss
            hkDayPlRatio = accountCapitalSummary.dayProfitLossRate
            remindModifyPwd = accountCapitalSummary.remindModifyPwd
            convertApplyStatus = accountCapitalSummary.convertApplyStatus
            availableToWithdraw = getAccountMemberValue("availableToWithdrawHKD", accountCapitalSummary)
            buyingPowerHKD = getAccountMemberValue("buyingPowerHKD", accountCapitalSummary)
            buyingPowerUSD = getAccountMemberValue("buyingPowerUSD", accountCapitalSummary)
            buyingPowerCNY = getAccountMemberValue("buyingPowerCNY", accountCapitalSummary)
            totalCashValueHKD = getAccountMemberValue("totalCashValueHKD", accountCapitalSummary)
            totalCashValueUSD = getAccountMemberValue("totalCashValueUSD", accountCapitalSummary)
            totalCashValueCNY = getAccountMemberValue("totalCashValueCNY", accountCapitalSummary)
            // The per-currency market values are read from keys named differently from the bean
            // fields, such as "hkdMarketValue" for totalMarketValueHKD.
            totalMarketValueHKD = getAccountMemberValue("hkdMarketValue", accountCapitalSummary)
            totalMarketValueUSD = getAccountMemberValue("usdMarketValue", accountCapitalSummary)
            totalMarketValueCNY = getAccountMemberValue("cnyMarketValue", accountCapitalSummary)
            // The list holds at most one entry, the summary's single marginCall, and is empty when
            // that field is null.
            var marginCalls = ArrayList<WbAssetsMarginCall>()
            if (null != accountCapitalSummary.marginCall) {
                marginCalls.add(accountCapitalSummary.marginCall)
            }
            this.marginCalls = marginCalls
            // The whole member is fetched here because both its value and its data object are
            // needed; riskLevel and riskJumpUrl keep their defaults when data is null.
            val riskStatus = findAccountMember("riskStatus", accountCapitalSummary)
            if(riskStatus != null){
                riskName = riskStatus.value
                if(riskStatus.data != null){
                    riskLevel = riskStatus.data.getString("level")
                    riskJumpUrl = riskStatus.data.getString("url")
                }
            }
            cashBalance = getAccountMemberValue("totalCashValue", accountCapitalSummary)
            // Both this and positionSize count the raw positions2 entries, not the grouped ones,
            // and fall back to 0 when the list is null.
            totalPositionSize = (accountCapitalSummary.positions2?.size).orElse(0)

            val accountPositionManager = AccountPositionManager.instance.findAccount(9, secAccountId)
            // Nothing happens when no manager entry matches this account id.
            accountPositionManager?.removeUnmatched(accountCapitalSummary.positions2 as MutableList<PositionGroup>?)

            positions = PositionMapper.groupPositions(accountCapitalSummary.positions2, true)
            positionSize = (accountCapitalSummary.positions2?.size).orElse(0)
            // The open order count is the sum of open orders, open IPO quantity and open fund
            // orders.
            openOrderQty = accountCapitalSummary.openOrderSize + accountCapitalSummary.openIPOQty + accountCapitalSummary.openFundOrderSize
        }

        return result
   }

    /**
     * Returns the first member whose key matches, or null when the member list is null or has no
     * match.
     */
    private fun findAccountMember(key:String,accountCapitalSummary: AccountCapitalSummary):AccountMember?{
        accountCapitalSummary.accountMembers?.forEach {
            if (key == it.key)
                return it
        }
        return null
    }

    /**
     * Returns the value of the first member with a matching key, or "--" when the list is null or
     * the key is absent, so callers get a display string in every case.
     */
    private fun getAccountMemberValue(key: String, accountCapitalSummary: HkAccountCapitalSummary): String {
        if (null == accountCapitalSummary.accountMembers) {
            return "--"
        }
        accountCapitalSummary.accountMembers.forEach {
            if (key == it.key) return@getAccountMemberValue it.value
        }
        return "--"
    }
}
