/*
 * Holds the deposit screen's selected page, account and pending deposit as observable fields, and
 * resolves the shared instance for views. Creating it starts a pending-deposit request for the
 * given account's secAccountId, and the result is written to pendingDeposit. Page and account can
 * later be replaced through updatePageAndAccount. Views call fromView rather than building their
 * own instance.
 */
package com.talvidor.lite.deposit.ui.deposit.viewmodel

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LiveData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.ui.deposit.LiteDepositContainerActivity
import com.talvidor.lite.deposit.ui.deposit.bean.PendingDepositInfo
import com.talvidor.lite.deposit.ui.deposit.request.LitePendingDepositRequest

/**
 * With no arguments, it opens the Card page for a blank AccountInfo.
 */
class LiteDepositViewModel(
    defaultPage: DepositPage = DepositPage.Card,
    accountInfo: AccountInfo = AccountInfo(),
) : AppViewModel<String>() {

    init {
        loadPendingDeposit(accountInfo.secAccountId)
    }

    private val pageData = ObservableData(defaultPage)
    val page: LiveData<DepositPage> = pageData

    private val accountData = ObservableData(accountInfo)
    val account: LiveData<AccountInfo> = accountData

    /**
     * Public and writable, so views such as the banner can clear it when dismissed.
     */
    val pendingDeposit = ObservableData<PendingDepositInfo>()

    /**
     * A null argument leaves that field unchanged, so callers can update just one of the two.
     */
    fun updatePageAndAccount(newPage: DepositPage?, newAccount: AccountInfo?) {
        if (newPage != null) {
            pageData.value = newPage
        }
        if (newAccount != null) {
            accountData.value = newAccount
        }
    }

    private fun loadPendingDeposit(accountId: Long) {
        LitePendingDepositRequest(accountId) {
            pendingDeposit.value = it
        }.refresh()
    }

    companion object {
        @JvmStatic
        fun fromView(view: View): LiteDepositViewModel {
            // Walk the context wrappers to find the hosting deposit activity, if any.
            var context: Context = view.context
            var activity: LiteDepositContainerActivity? = null
            while (context is ContextWrapper) {
                if (context is LiteDepositContainerActivity) {
                    activity = context
                    break
                }
                context = context.baseContext
            }
            // Prefers the deposit container activity found above; otherwise it falls back to the
            // view's ViewModelStoreOwner, then to getHolder().
            return activity
                .orElse(view.getViewModelStoreOwner()).orElse(getHolder()).getViewModel<LiteDepositViewModel>()
        }

    }
}
