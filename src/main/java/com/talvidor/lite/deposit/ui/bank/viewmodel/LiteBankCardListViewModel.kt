/*
 * Keeps a broker's linked bank accounts as an observable list for the deposit screen. A listener
 * is added to the broker's account store at construction and removed in onCleared. It reloads the
 * list when an account is added, removed or disabled, and opens the next bank-setup step when one
 * is selected. loadBankList fetches accounts and reports page state, and refreshBankCards builds
 * the shown list from the store's cached accounts.
 */
package com.talvidor.lite.deposit.ui.bank.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.library.trade.funds.talvidor.manager.AccountLoadCallback
import com.talvidor.library.trade.funds.talvidor.account.AccountStore
import com.talvidor.library.trade.funds.talvidor.account.TransferCallback
import com.talvidor.library.trade.funds.talvidor.bank.ach.nativeverify.CreateACHBankSecondStepActivity
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount

open class LiteBankCardListViewModel(
    val accountInfo: AccountInfo
) : AppViewModel<String>() {

    private val bankCardsSource = ObservableData<List<AchAccount>>()

    /**
     * 用户的银行卡列表
     */
    var bankCards: LiveData<List<AchAccount>> = bankCardsSource
        private set

    private val listener = object : TransferCallback {
        override fun onAccountSelected(account: AchAccount?) {
            // Launching needs a live top activity; if there is none, nothing opens, but the
            // default handler still gets the selection.
            ActivityTracker.getTopActivity()?.let {
                CreateACHBankSecondStepActivity.start(it, accountInfo, account)
            }
            super.onAccountSelected(account)
        }

        override fun onAccountDisabled(item: AchAccount?) {
            loadBankList(true)
        }

        override fun onAccountRemoved() {
            loadBankList(true)
        }

        override fun onAccountAdded() {
            super.onAccountAdded()
            loadBankList(true)
        }

        override fun onAccountUnlinked(item: AchAccount?) {
            super.onAccountUnlinked(item)
        }

        override fun onAccountAddFailed(error: String?) {
            super.onAccountAddFailed(error)
        }

        override fun onAccountCancelled() {
            super.onAccountCancelled()
        }

        override fun onAccountCancelFailed(error: String?) {
            super.onAccountCancelFailed(error)
        }

        override fun onAccountRemoveFailed(error: String?) {
            super.onAccountRemoveFailed(error)
        }
    }

    init {
        // Paired with removeListener in onCleared so the store stops calling into a cleared view
        // model.
        AccountStore.forBroker(accountInfo.brokerId).addListener(listener)
    }

    override fun onCleared() {
        super.onCleared()
        AccountStore.forBroker(accountInfo.brokerId).removeListener(listener)
    }

    /**
     * With refresh true, the store's cached accounts are shown at once, before the network load
     * finishes.
     */
    fun loadBankList(refresh: Boolean = false) {
        if (refresh) {
            refreshBankCards()
        }

        // Emptiness is checked against the list as it is when each state arrives, and a retry
        // reloads without the cached refresh.
        val handleState: (LoadState) -> Unit = {
            it.checkPageRequestState(
                checkEmpty = { bankCardsSource.value.isNullOrEmpty() },
                retryRequest = { loadBankList(false) }
            )
        }
        // Idle is reported only while nothing is shown, so reloading over an existing list does
        // not reset the page.
        if (bankCardsSource.value.isNullOrEmpty()) handleState(LoadState.Idle)

        AccountStore.forBroker(accountInfo.brokerId).loadAccounts(ActivityTracker.getTopActivity(), object : AccountLoadCallback {
            override fun onLoaded() {
                // The list is rebuilt before Success is reported, so the empty check sees the new
                // accounts.
                refreshBankCards()
                handleState(LoadState.Success(true, false, null))
            }

            override fun onLoadFailed(msg: String?) {
                handleState(LoadState.Error(-1, msg ?: "", true, false))
            }
        })
    }

    /**
     * Open so a subclass can change how the shown list is built from the store's accounts.
     */
    open fun refreshBankCards() {
        // A null account list from the store counts as no accounts.
        val bankList = AccountStore.forBroker(accountInfo.brokerId).accounts ?: emptyList()
        val activedBanksWithStateFilter = bankList.filter {
            it.status in arrayOf<String>()
        }

        // An account whose type matches neither group is dropped, and each group keeps the store's
        // order.
        val finalBankList = mutableListOf<AchAccount>().apply {
            // 普通转账置前
            addAll(activedBanksWithStateFilter.filter { it.type == "" })
            // Wire电汇卡片
            addAll(activedBanksWithStateFilter.filter { it.type == "WIRE" })
        }

        bankCardsSource.value = finalBankList
    }
}
