/*
 * Answers feature gates for accounts that TradeHelper.isAuBroker accepts, combining that broker
 * check with a BrokerAbTestManager key lookup. refresh reloads a lazily built WBAuABTestModel, and
 * setAccountInfo updates both the inherited account and the model's copy. Several predicates are
 * pinned to constants here, which replaces the key lookups inherited from BaseBrokerABTest.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.broker.common.abtest.model.WBAuABTestModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class AuBrokerABTest(mAccountInfo: AccountInfo) : BaseBrokerABTest(mAccountInfo) {
    /**
     * Built from the constructor account on first use, which is either the first refresh that
     * passes its check or the first non-null setAccountInfo.
     */
    private val model: WBAuABTestModel by lazy {
        WBAuABTestModel(mAccountInfo)
    }

    override fun refresh(force: Boolean) {
        // Expiry is judged for the stored account; force skips that check and always reloads.
        if (BrokerAbTestManager.getInstance().isCacheExpired(accountInfo) || force) {
            model.load()
        }
    }

    override fun setAccountInfo(accountInfo: AccountInfo?) {
        super.setAccountInfo(accountInfo)
        accountInfo?.let { model.accountInfo = it }
    }

    override fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "SUPPORT_HKD")
    }

    override fun supportsWealthCashManagement(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "WEALTH_CASH_MANAGEMENT")
    }

    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        // Short-circuits, so the manager is asked only when isAuBroker accepts the account.
        // Inherited key lookups such as SHORT_OPTION or HK_EQUITY_GTC also pass through this
        // check.
        return TradeHelper.isAuBroker(accountInfo) && BrokerAbTestManager.getInstance().isFeatureEnabled(accountInfo, key)
    }

    override fun supportsRecurring(accountInfo: AccountInfo, forCrypto: Boolean): Boolean {
        return false
    }

    override fun supportsOptionStopLossProfit(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsEquityStopLossProfit(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsExtendedOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    /**
     * Returns true for any account with no broker check or manager lookup, as supportsUsEquityGtc,
     * supportsUsOptionGtc and supportsFractionalTrade also do.
     */
    override fun supportsOptionStopLimit(accountInfo: AccountInfo): Boolean {
        return true
    }

    override fun supportsUsEquityGtc(accountInfo: AccountInfo): Boolean {
        return true
    }

    /**
     * 是否支持指数期权，目前只有singapore支持
     */
    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsUsOptionGtc(accountInfo: AccountInfo): Boolean {
        return true
    }

    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        return true
    }

    override fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean {
        return false
    }
}
