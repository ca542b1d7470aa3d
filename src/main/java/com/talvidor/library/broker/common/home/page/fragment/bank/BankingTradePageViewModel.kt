/*
 * Holds the banking page's data for one securities account: transfer records, scheduled transfers
 * and PayPal approval state. Call setSecAccount before refresh, because both loaders return early
 * without an account, and only setSecAccount passes the account to the PayPal helper. refresh
 * starts the three loads in turn. Transfer and scheduled results go out through LiveData, and
 * PayPal state goes out through the helper's observable.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.abtest.user.UserFeatures
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.PayPalInfoViewModel
import com.talvidor.library.broker.common.home.page.fragment.bank.api.BankTransferApi
import com.talvidor.library.broker.common.home.page.fragment.bank.repository.BankTransferRepository
import com.talvidor.library.tradenetwork.bean.AccountApprovalInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringDeposit
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.model.TradeBaseViewModel

class BankingTradePageViewModel : TradeBaseViewModel(BaseApplication.instance) {

    private var secAccount: AccountInfo? = null
    private val payPalInfo: PayPalInfoViewModel by lazy {
        PayPalInfoViewModel()
    }
    /**
     * Reading stateData here creates the lazy helper during construction, so this field and every
     * later helper call share one instance.
     */
    val payPalInfoData: ObservableData<AccountApprovalInfo> = payPalInfo.stateData

    var scheduledTransfers = MutableLiveData<List<RecurringDeposit>>()
        private set
    var transferData = MutableLiveData<List<TransferRecord2>>()
        private set
    private val transferRepository by lazy {
        BankTransferRepository.getInstance(BankTransferApi())
    }

    fun setSecAccount(accountInfo: AccountInfo?) {
        secAccount = accountInfo
        // Keeps the PayPal helper's account in step with this one.
        payPalInfo.accountInfo = accountInfo
    }

    private fun loadTransferData() {
        // With no account nothing is fetched, and transferData keeps its previous value.
        if (secAccount == null) return

        launchOnlyResultForBody(
            block = { transferRepository.fetchTransferMessages(secAccount!!.secAccountId) },
            success = { data ->
                if (!data.isNullOrEmpty()) {
                    // A non-empty result clears finishSignal and then publishes. A null or empty
                    // result leaves transferData unchanged and only clears emptyMessage.
                    events.finishSignal.clear()
                    transferData.value = data
                } else {
                    events.emptyMessage.clear()
                }
            },
            error = {
                events.errorMessage.clear()
            },
            showLoading = true
        )
    }

    private fun loadScheduledTransfers() {
        // Needs both an account and the scheduled-transfer feature flag; otherwise
        // scheduledTransfers is not touched.
        if (secAccount != null && UserFeatures.getInstance().isScheduledTransferEnabled()) {
            // A null result and an error both publish an empty list, so observers still get a list
            // once the load ends.
            launchOnlyResultForBody(
                block = { transferRepository.fetchScheduledTransfers(secAccount!!.secAccountId) },
                success = { result ->
                    scheduledTransfers.value = result ?: emptyList()
                },
                error = {
                    ToastHelper.showToast(it.msg)
                    scheduledTransfers.value = emptyList()
                },
                showLoading = false
            )
        }
    }

    private fun refreshPayPalInfo() {
        payPalInfo.refreshIfEligible()
    }

    fun isPayPalLinked(): Boolean {
        return payPalInfo.isPayPalEnabled()
    }

    fun refresh(){
        loadTransferData()
        loadScheduledTransfers()
        refreshPayPalInfo()
    }

}
