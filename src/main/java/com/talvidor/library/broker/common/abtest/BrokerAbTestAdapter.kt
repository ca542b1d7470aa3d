/*
 * Subclasses extend this to override only the callbacks they need, since each one here does
 * nothing.
 */
package com.talvidor.library.broker.common.abtest

import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.library.tradenetwork.bean.AccountInfo

/**
 * Empty default implementations of the login, trade state and A/B test callbacks.
 */
abstract class BrokerAbTestAdapter:LoginListener(),TradeStateListener,BrokerABTest {
    open override fun onRegister() {
    }

    open override fun onCancel() {
    }

    /**
     * The force flag is ignored, so every refresh request is a no-op unless a subclass overrides
     * it.
     */
    open override  fun refresh(force: Boolean) {
    }

    open override fun setAccountInfo(accountInfo: AccountInfo?) {
    }

    open override fun onFeatureChanged2(feature: String?) {
    }
}
