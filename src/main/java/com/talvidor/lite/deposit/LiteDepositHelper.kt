/*
 * Decides whether the lite deposit flow is offered for an account, reports the add-payment-info
 * event, and decides whether money can move between two broker 8/80 accounts. The availability
 * checks run in a fixed order, and the first one that matches returns. Broker 88 is accepted
 * first, then a CN legacy app is rejected, then the broker id must be 8 or 80, and last the
 * feature flags decide.
 */
package com.talvidor.lite.deposit

import com.talvidor.commonmodule.abtest.ABTestManager
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.statistics.StatisticsManager
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.broker.common.home.HomeAccountManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

object LiteDepositHelper {

    @JvmStatic
    fun isLiteDepositAvailable(accountInfo: AccountInfo?): Boolean {
        // Because this check comes first, broker 88 accounts skip the legacy-app, broker-id and
        // feature-flag checks.
        if (TradeHelper.isBroker88(accountInfo)) return true
        // A null application instance counts as not legacy.
        if (BaseApplication.instance?.isCnLegacy.orElse(false)) return false
        // Only support brokerId 8 or 80
        if (!TradeHelper.isBroker8Or80Id(accountInfo?.brokerId.orElse(0))) return false

        return isLiteDepositVersionOpen(accountInfo)
    }

    @JvmStatic
    private fun isLiteDepositVersionOpen(accountInfo: AccountInfo?): Boolean {
        val fundingClientV2 = accountInfo?.let {
            BrokerABTestManager.getInstance().isFeatureEnabled(it, "FUNDING_CLIENT_V2")
        }.orFalse()

        val closeLiteDepositVersion = ABTestManager.getInstance().getBoolean("key_close_lite_deposit_version", false)

        // The developer preference turns the feature on whatever the A/B flags say. Without it,
        // `FUNDING_CLIENT_V2` must be on and the close switch off: v2 true and close true gives
        // false. A null account makes v2 false.
        return getOrDefault("developer_open_lite", false) || (fundingClientV2 && !closeLiteDepositVersion)
    }

    fun trackAddPaymentInfo() {
        StatisticsManager.reportEventToFirebase(StatisticsTypes.StatisticsKey.ADD_PAYMENT_INFO.toString(), null)
        // The Firebase event has already been sent by this point. Any Throwable from the service
        // lookup or the map report is printed rather than passed up to the caller.
        try {
            getService(LoginService::class.java)?.let {
                val map = HashMap<String, Any?>()
                map["WBParameterUserId"] = it.username
                StatisticsManager.reportEventWithMap("ADD_PAYMENT_INFO", map)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 判断两个账户是否可以充值
     */
    fun canDepositBetweenAccounts(accountInfo: AccountInfo?): Boolean {
        // Keeps active broker 8/80 accounts whose brokerId differs from the given account. For
        // example, if the given account is broker 8, a broker 8 account is dropped and a broker 80
        // account is kept. A null account excludes nothing by broker.
        val oAccounts = HomeAccountManager.getAccountsByBrokerIds(8, 80).filter {
            !accountInfo?.let { a ->
                it.brokerId == a.brokerId
            }.orFalse() && it.isActive().orFalse()
        }
        val oAccount = oAccounts.firstOrNull()
        // The A/B switch is on by default. Both the given account and the first other account
        // found must pass the 8/80 check.
        return ABTestManager.getInstance().getBoolean("us_deposit_between_accounts", true)
            && TradeHelper.isBroker8Or80(accountInfo)
            && TradeHelper.isBroker8Or80(oAccount)
    }
}
