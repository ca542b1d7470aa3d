/*
 * Holds the current account and implements the predicates shared by the region subclasses, mostly
 * as calls to isFeatureEnabled with a fixed key. refresh, the key lookup itself and several
 * region-only predicates are left to subclasses. Because isFeatureEnabled is resolved in the
 * subclass, each key checked here is also subject to that subclass's broker check.
 */
package com.talvidor.library.broker.common.abtest.feature

import com.talvidor.library.broker.common.abtest.BrokerABTest
import com.talvidor.library.broker.common.abtest.manager.BrokerAbTestManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

abstract class BaseBrokerABTest constructor(mAccountInfo: AccountInfo) : BrokerABTest {
    /**
     * Replaced only through setAccountInfo; the predicates that take no account read it.
     */
    var accountInfo: AccountInfo = mAccountInfo
        private set

    override fun supportsCryptoGtc(timeInForce: Int?): Boolean {
        return isFeatureEnabled(accountInfo, "CRYPTO_GTC")
    }

    /**
     * Needs both the key and the stored account's canTradeFract; a false canTradeFract blocks it
     * even when the key is on.
     */
    override fun supportsBasketOrder(): Boolean {
        return isFeatureEnabled(accountInfo, "BASKET_ORDER")
                && accountInfo.canTradeFract
    }

    /**
     * The parameter shadows the stored account. Trace: a crypto request with isOpenCrypto false
     * gives false. A cash account asking for non-crypto gives true with no lookup. A cash account
     * asking for crypto asks the manager for CASH_RECURRING directly, skipping the subclass broker
     * check. Any non-cash account goes through isFeatureEnabled with MARGIN_RECURRING.
     */
    override fun supportsRecurring(accountInfo: AccountInfo, forCrypto: Boolean): Boolean {
        if (forCrypto && !accountInfo.isOpenCrypto) return false

        return if (TradeHelper.isCashAccount(accountInfo)) {
            !forCrypto ||
                    BrokerAbTestManager.getInstance().isFeatureEnabled(accountInfo, "CASH_RECURRING")
        } else {
            isFeatureEnabled(accountInfo, "MARGIN_RECURRING")
        }
    }

    override fun supportsAdvancedOrder(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsShortOption(accountInfo: AccountInfo?): Boolean {
        return isFeatureEnabled(accountInfo, "SHORT_OPTION")
    }

    override fun supportsOptionStopLimit(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "OPTION_STOP_LIMIT")
    }

    override fun supportsUsEquityGtc(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "US_EQUITY_GTC")
    }

    override fun supportsUsOptionGtc(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "US_OPTION_GTC")
    }

    override fun supportsHkEquityGtc(accountInfo: AccountInfo): Boolean {
        return isFeatureEnabled(accountInfo, "HK_EQUITY_GTC")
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
        // Reads the passed account.
        return isFeatureEnabled(accountInfo, "ROLLING_SINGLE")
    }

    /**
     * A null argument keeps the previous account.
     */
    override fun setAccountInfo(accountInfo: AccountInfo?) {
        accountInfo?.let {
            this.accountInfo = it
        }
    }

    override fun supportsRestrictedAccount(accountInfo: AccountInfo): Boolean {
        return false
    }

    override fun supportsWealthCashManagement(accountInfo: AccountInfo?): Boolean {
        return false
    }
}
