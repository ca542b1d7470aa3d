/*
 * Loads one bank account's details for a securities account, then fetches that account's number
 * after a security check. loadBankAccountInfo fills the selected card. loadBankAccountNum needs
 * that card first and returns its result through a new LiveData on each call.
 */
package com.talvidor.lite.deposit.ui.bank.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.AchAccount
import com.talvidor.library.tradenetwork.bean.BankAccountInfo
import com.talvidor.library.tradenetwork.bean.TransferRequest
import com.talvidor.lite.deposit.ui.bank.request.LiteBankAccountInfoRequest
import com.talvidor.lite.deposit.ui.bank.request.LiteBankAccountNumRequest

class LiteBankCardViewModel(private val accountInfo: AccountInfo) : AppViewModel<String>() {
    private val selectedBankCardSource = ObservableData<AchAccount>()

    val selectedBankCard: LiveData<AchAccount> = selectedBankCardSource


    // 获取绑定银行的选择资料
    fun loadBankAccountInfo(type: String, bankAccountId: String) {
        // A success that leaves no card selected becomes an error page with retry, and a null
        // result never clears a card that is already loaded.
        LiteBankAccountInfoRequest(
            secAccountId = accountInfo.secAccountId,
            bankAccountType = type,
            bankAccountId = bankAccountId,
            success = {
                if (it != null) selectedBankCardSource.value = it
            },
            requestState = { state ->
                if (state is LoadState.Success && selectedBankCardSource.value == null) {
                    // 调用成功，但无数据的情况
                    pageRequestState.value = PageRequestState.ErrorState {
                        loadBankAccountInfo(type, bankAccountId)
                    }
                } else {
                    // 其他状态的情况
                    state.checkPageRequestState(
                        retryRequest = { loadBankAccountInfo(type, bankAccountId) })
                }
            }
        ).load()
    }

    /**
     * Stays empty until loadBankAccountInfo has produced a card.
     */
    override fun isEmpty(): Boolean {
        return selectedBankCard.value == null
    }

    // 获取银行帐号
    fun loadBankAccountNum(securityVerify: TransferRequest.SecurityVerification): LiveData<Triple<Boolean, BankAccountInfo?, String?>> {
        // The Triple holds a success flag, the account details on success and the error message on
        // failure.
        val result = MutableLiveData<Triple<Boolean, BankAccountInfo?, String?>>()
        // Without a selected card, the returned LiveData never gets a value.
        val selectBank = selectedBankCardSource.value ?: return result
        // Wire accounts are identified by wireId and all others by achId.
        val achId = if (selectBank.type == "WIRE") {
            selectBank.wireId
        } else {
            selectBank.achId
        }
        LiteBankAccountNumRequest(
            secAccountId = accountInfo.secAccountId,
            bankAccountType = selectBank.type,
            bankAccountId = achId,
            securityVerify = securityVerify,
            success = {
                if (it != null) {
                    // postValue lets the callback run on any thread, and a null body emits
                    // nothing, so observers keep waiting.
                    result.postValue(Triple(true, it, null))
                }
            },
            failure = { msgCode, msg ->
                result.postValue(Triple(false, null, msg))
            }
        ).load()

        return result
    }
}
