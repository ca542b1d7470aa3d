/*
 * Serves as a do-nothing BrokerABTest: every predicate returns false whatever account or key it
 * gets, and refresh only writes a log line. It implements the interface directly rather than
 * extending BaseBrokerABTest, so it never consults BrokerAbTestManager, never loads a model and
 * makes no broker check.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.BrokerABTest
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2

/**
 * 不做任何处理的实现，所有功能均返回false
 */
class EmptyBrokerABTest constructor(mAccountInfo: AccountInfo) : BrokerABTest {
    private var accountInfo: AccountInfo = mAccountInfo
    /**
     * Ignores force and checks no cache expiry, so a forced refresh also just logs.
     */
    override fun refresh(force: Boolean) {
        Logger2.log("EmptyBrokerABTestManager do nothing with this method")
    }

    /**
     * Null keeps the previous account, matching BaseBrokerABTest.
     */
    override fun setAccountInfo(accountInfo: AccountInfo?) {
        accountInfo?.let {
            this.accountInfo = it
        }
    }

    /**
     * The named predicates below do not route through this method, so each one returns its own
     * constant.
     */
    override fun isFeatureEnabled(accountInfo: AccountInfo?, key: String): Boolean {
        return false
    }

    /**
     * Unlike BaseBrokerABTest, this makes no crypto-opened or cash-account check; both recurring
     * kinds are off.
     */
    override fun supportsRecurring(accountInfo: AccountInfo, forCrypto: Boolean): Boolean {
        return false
    }

    override fun supportsCryptoGtc(timeInForce: Int?): Boolean {
        return false
    }

    /**
     * Needs no account, like supportsCryptoGtc, and skips the canTradeFract condition that the
     * base version checks.
     */
    override fun supportsBasketOrder(): Boolean {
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

    override fun supportsAdvancedOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    /**
     * A null account is accepted and also gives false.
     */
    override fun supportsShortOption(accountInfo: AccountInfo?): Boolean {
        return false
    }

    override fun supportsOptionStopLimit(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsUsEquityGtc(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsIndexOption(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsUsOptionGtc(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsHkEquityGtc(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsMarginOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsOptionOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsOptionSpread(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsRollingSingle(accountInfo: AccountInfo): Boolean {
        return false
    }
    override fun supportsFractionalTrade(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsRestrictedAccount(accountInfo: AccountInfo): Boolean {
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

    /**
     * Matches BaseBrokerABTest's default for this predicate, which also returns false.
     */
    override fun supportsWealthCashManagement(accountInfo: AccountInfo?): Boolean {
        return false
    }
}
