/*
 * Backs the deposit detail screen with three independent requests: the transfer record goes into
 * the inherited data holder, while a cancel result and a recurring-order hint each go into a new
 * LiveData. That LiveData is returned to the caller, who must observe that instance. Failures
 * surface as null or false, and only the cancel request shows a toast.
 */
package com.talvidor.library.trade.funds.talvidor.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringHint
import com.talvidor.library.tradenetwork.ApiCallback
import retrofit2.Call
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests

class DepositDetailViewModel: AppViewModel<TransferRecord2>() {

    fun loadDepositDetail(secAccountId: Long, id: String) {
        UsTradeRequests.queryTransferDetail(secAccountId, id, object : ApiCallback<TransferRecord2> {
            override fun onSuccess(call: Call<TransferRecord2>?, data: TransferRecord2?) {
                // On success the record, which may itself be null, replaces the current value. On
                // error the value is cleared to null, so observers cannot tell a failure from an
                // empty reply.
                this@DepositDetailViewModel.data.value = data
            }

            override fun onError(errorCode: ErrorResponse) {
                this@DepositDetailViewModel.data.value = null
            }
        })
    }

    /**
     * Sends a cancel request for the transfer and reports whether it succeeded, not a deposit
     * status.
     */
    fun queryDepositStatus(secAccountId: Long, type: String, id: String): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        UsTradeRequests.cancelTransfer(secAccountId, type, id, DepositResultCallback(liveData))
        return liveData
    }

    fun loadRecurringOrders(secAccountId: Long): LiveData<RecurringHint> {
        val liveData = MutableLiveData<RecurringHint>()
        UsTradeRequests.queryDepositTradeGuide(secAccountId, DetailLiveDataCallback(liveData))
        return liveData
    }

    /**
     * The response body is ignored. Any success posts true, and any error posts false plus a
     * toast.
     */
    class DepositResultCallback(private val data: MutableLiveData<Boolean>) : ApiCallback<BooleanResult> {
        override fun onSuccess(call: Call<BooleanResult>?, result: BooleanResult?) {
            // postValue can be called from any thread, and LiveData hands the value to observers
            // on the main thread later.
            data.postValue(true)
        }

        override fun onError(errorCode: ErrorResponse) {
            data.postValue(false)
            // The error code and message are turned into display text using the application
            // context, because the callback holds no screen context.
            ToastHelper.showToast(
                ErrorMessageMapper.getErrorMessage(
                    BaseApplication.instance.applicationContext,
                    errorCode.code,
                    errorCode.msg
                )
            )
        }
    }

    class DetailLiveDataCallback(private val data: MutableLiveData<RecurringHint>) : ApiCallback<RecurringHint> {
        override fun onSuccess(call: Call<RecurringHint>?, result: RecurringHint?) {
            data.postValue(result)
        }

        override fun onError(errorCode: ErrorResponse) {
            // Observers receive null when the recurring-order hint cannot be loaded.
            data.postValue(null)
        }
    }
}
