/*
 * Default-method listener in which account changes, errors, retries, messages and selections all
 * call onRefresh, so overriding onRefresh alone reacts to all five; the other callbacks do
 * nothing.
 */
package com.talvidor.library.trade.funds.talvidor.account

import com.talvidor.library.tradenetwork.bean.AchAccount

interface TransferCallback : AccountChangeListener {
    fun onRefresh() { }

    fun onCreated() { }

    override fun onAccountChanged(account: AchAccount?) { onRefresh() }
    override fun onAccountUnchanged(account: AchAccount?) { }

    fun onDismissed() { }

    fun onTip(tip: String?) { }
    fun onError(errorMessage: String?) { onRefresh() }
    fun onRetry() { onRefresh() }
    fun onMessage(message: String?) { onRefresh() }
    fun onAccountSelected(account: AchAccount?) { onRefresh() }
}
