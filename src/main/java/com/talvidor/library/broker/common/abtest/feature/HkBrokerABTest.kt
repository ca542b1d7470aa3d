/*
 * Answers feature gates for accounts that TradeHelper.isBroker9 accepts, using the same refresh
 * and account-sync pattern as the other region subclasses with a WBHKABTestModel. The inherited
 * key lookups for GTC, short option, stop limit and rolling stay live. The recurring,
 * stop-loss-profit, extended, index option, fractional, advanced and HKD predicates are fixed to
 * false.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.broker.common.abtest.model.WBHKABTestModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class HkBrokerABTest(mAccountInfo: AccountInfo) : BaseBrokerABTest(mAccountInfo) {

    private val model: WBHKABTestModel by lazy { WBHKABTestModel(mAccountInfo) }

    override fun refresh(force: Boolean) {
        // Force bypasses the expiry check on the stored account.
        if (BrokerAbTestManager.getInstance().isCacheExpired(accountInfo) || force) {
            model.load()
        }
    }

    /**
     * Updates the base first, then the model; a null argument changes neither.
     */
    override fun setAccountInfo(accountInfo: AccountInfo?) {
        super.setAccountInfo(accountInfo)
        accountInfo?.let { model.accountInfo = it }
    }

    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        // The manager is asked only when isBroker9 accepts the account.
        return TradeHelper.isBroker9(accountInfo) && BrokerAbTestManager.getInstance()
            .isFeatureEnabled(accountInfo, key)
    }

    /**
     * Replaces the base recurring logic, so even cash accounts get false.
     */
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

    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return false
    }
    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean {
        return false
    }
}
