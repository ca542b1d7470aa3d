/*
 * Answers feature gates for accounts that TradeHelper.isSingaporeBroker accepts, with the same
 * expiry-or-force refresh of a WBSGABTestModel and the same account sync as the other region
 * subclasses. Unlike them, it turns the stop-loss-profit and index option predicates into key
 * lookups, and it gates fractional trading on the ST_JP key.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.broker.common.abtest.model.WBSGABTestModel
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SgBrokerABTest(mAccountInfo: AccountInfo) : BaseBrokerABTest(mAccountInfo) {
    /**
     * Lazily created from the constructor account; later accounts reach it only through
     * setAccountInfo.
     */
    private val model: WBSGABTestModel by lazy { WBSGABTestModel(mAccountInfo) }

    override fun refresh(force: Boolean) {
        if (BrokerAbTestManager.getInstance().isCacheExpired(accountInfo) || force) {
            model.load()
        }
    }

    override fun setAccountInfo(accountInfo: AccountInfo?) {
        super.setAccountInfo(accountInfo)
        accountInfo?.let { model.accountInfo = it }
    }

    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        // Accounts rejected by isSingaporeBroker never reach the manager, so every key checked
        // here is false for them.
        return TradeHelper.isSingaporeBroker(accountInfo)
                && BrokerAbTestManager.getInstance().isFeatureEnabled(accountInfo, key)
    }

    override fun supportsOptionStopLossProfit(accountInfo: AccountInfo): Boolean {
        // Reads the passed account, as in supportsEquityStopLossProfit.
        return isFeatureEnabled(accountInfo, "OPTION_STOP_LOSS_PROFIT")
    }

    override fun supportsEquityStopLossProfit(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "EQUITY_STOP_LOSS_PROFIT")
    }

    /**
     * Overrides the base cash and margin logic, so recurring is off for any account.
     */
    override fun supportsRecurring(accountInfo: AccountInfo, forCrypto: Boolean): Boolean {
        return false
    }

    override fun supportsExtendedOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    /**
     * 是否支持指数期权，目前只有singapore支持
     */
    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "INDEX_OPTION")
    }

    /**
     * 高级功能,放开板块2（版块-1）
     */
    override fun supportsAdvancedFeatureS(accountInfo: AccountInfo): Boolean {
        return false
    }

    /**
     * 高级功能,放开板块2（版块-1）
     */
    override fun supportsAdvancedFeatureT(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        // Uses the ST_JP key under the Singapore broker gate; no other shown predicate reads that
        // key.
        return isFeatureEnabled(accountInfo, "ST_JP")
    }

    override fun supportsHkdCurrency(accountInfo: AccountInfo): Boolean {
        return false
    }
}
