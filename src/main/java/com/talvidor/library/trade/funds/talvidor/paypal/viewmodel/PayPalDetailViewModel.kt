/*
 * Backs a PayPal account detail page. It wraps a PayPalInfoViewModel, seeded with the given
 * AccountInfo, that loads account state, and a PayPalUnbindRepository that unbinds the account.
 * Both feed their load states into handleState, which sets pageRequestState, and enabled records
 * which source reported last.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.PayPalInfoViewModel
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalUnbindRepository
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger2

class PayPalDetailViewModel(val accountInfo : AccountInfo) : AppViewModel<Int>() {
    /**
     * Lazy, so it is built on first access through accountState or refresh.
     */
    private val infoViewModel by lazy {
        PayPalInfoViewModel {
            handleState(it, false)
        }.apply {
            this.accountInfo = this@PayPalDetailViewModel.accountInfo
        }
    }
    val accountState by lazy {
        infoViewModel.stateData
    }
    private val unbindResultState by lazy { ObservableData<Boolean>() }
    val getUnbindResultState get() = unbindResultState
    /**
     * The unbind outcome is published as it?.result, which is null when the callback receives
     * null.
     */
    private val unbindRepository by lazy {
        PayPalUnbindRepository(
            requestStateCallback = {
                handleState(it, true)
            },
            successCallback = {
                unbindResultState.value = it?.result
            }
        )
    }
    /**
     * Set false by every unbind state and true by every info-load state.
     */
    var enabled : Boolean = true
        private set

    fun unbind(secAccountId : Long, paypalBindId : String) {
        unbindRepository.unbind(secAccountId, paypalBindId)
    }

    fun refresh() {
        infoViewModel.refreshIfEligible()
    }

    private fun handleState(state: LoadState, isUnbind: Boolean) {
        enabled = !isUnbind
        when (state) {
            is LoadState.Error -> {
                // An unbind error keeps the page shown as content, while an info-load error shows
                // an error state whose retry calls refresh.
                pageRequestState.value = if (isUnbind) {
                    PageRequestState.SuccessState()
                } else {
                    PageRequestState.ErrorState(state.code, state.msg, {
                        refresh()
                    })
                }
                // Both error sources show the message as a toast and log it.
                ToastHelper.showToast(state.msg)
                Logger2.log("PayPal  ", state.msg)
            }
            is LoadState.Idle -> {
                pageRequestState.value = PageRequestState.LoadingState()
            }
            is LoadState.Success -> {
                pageRequestState.value = PageRequestState.SuccessState()
            }
        }
    }
}
