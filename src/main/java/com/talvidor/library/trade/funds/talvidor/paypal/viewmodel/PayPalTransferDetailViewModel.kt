/*
 * Backs a PayPal transfer detail screen. A lazily built repository fetches the detail for
 * secAccountId and id, maps its load states onto pageRequestState and writes each result into
 * data. A success sets both initialLoad and autoRefresh to false. loadPayPalInfo runs a separate,
 * one-off repository for the account's bound PayPal info and reports its id through a callback.
 * fetchDetail returns a deposit guide hint as LiveData, but only for accounts that
 * TradeHelper.isArmsBroker accepts.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalInfoRepository
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalTransferDetailRepository
import com.talvidor.library.trade.funds.talvidor.paypal.payout.PayPalTransferDetail
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call

class PayPalTransferDetailViewModel(val secAccountId: Long, val id: String) :
    AppViewModel<PayPalTransferDetail>() {
    private var initialLoad: Boolean = true
    val accountInfo by lazy {
        TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)
    }

    /**
     * Starts true and only a successful detail load sets it to false. Other classes can read it
     * but not change it.
     */
    var autoRefresh: Boolean = true
        get() = field
        private set

    private val repository by lazy {
        PayPalTransferDetailRepository(secAccountId, id, {
            when (it) {
                is LoadState.Error -> {
                    // The error state carries a retry action that calls loadData again, and the
                    // message is also shown as a toast.
                    pageRequestState.value = PageRequestState.ErrorState(it.code, it.msg) { loadData() }
                    ToastHelper.showToast(it.msg)
                }
                is LoadState.Idle -> {
                    // Idle shows the loading state only until the first success. Later loads keep
                    // the current content on screen.
                    if (initialLoad) pageRequestState.value = PageRequestState.LoadingState()
                }

                is LoadState.Success -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                    initialLoad = false
                    autoRefresh = false
                }
            }
        }, {
            data.value = it
        })
    }

    fun loadData(): Unit = repository.load()
    fun refreshData() = repository.refresh()


    /**
     * Each call builds a new PayPalInfoRepository. On an error the page is set to success, so it
     * is not left loading, and the message goes to errorCallback.
     */
    fun loadPayPalInfo(callback: ((email: String?) -> Unit)?, errorCallback: ((msg: String?) -> Unit)?) {
        PayPalInfoRepository(secAccountId, {
            when (it) {
                is LoadState.Error -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                    errorCallback?.invoke(it.msg)
                }
                is LoadState.Idle -> {
                    pageRequestState.value = PageRequestState.LoadingState()
                }

                is LoadState.Success -> {
                    pageRequestState.value = PageRequestState.SuccessState()
                }
            }
        }, {
            it?.let {
                // The callback fires only when the info is non-null and isBind() is true. An
                // unbound account gives no call at all, and a null id is passed as an empty
                // string.
                val verify = if (it.isBind()) {
                    it
                } else {
                    null
                }
                verify?.let {
                    callback?.invoke(it.id ?: "")
                }
            }
        }).load()
    }

    /**
     * Returns null, with no request made, for accounts that isArmsBroker rejects. Otherwise it
     * returns a new LiveData that receives the hint, or null on error. postValue lets the callback
     * set it from any thread.
     */
    fun fetchDetail(accountId: Long): LiveData<RecurringHint>? {
        if (!TradeHelper.isArmsBroker(accountInfo)) {
            return null
        }
        val res = MutableLiveData<RecurringHint>()
        UsTradeRequests.queryDepositTradeGuide(accountId, object : ApiCallback<RecurringHint> {
            override fun onSuccess(call: Call<RecurringHint>?, result: RecurringHint?) {
                res.postValue(result)
            }

            override fun onError(errorCode: ErrorResponse) {
                res.postValue(null)
            }

        })
        return res
    }
}
