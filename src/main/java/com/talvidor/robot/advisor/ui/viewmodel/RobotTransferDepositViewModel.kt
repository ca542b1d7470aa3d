/*
 * Loads one transfer's detail for an account and offers cancelling a transfer. The type picks
 * which of two detail requests is built, and each request's success handler fills its own
 * observable, so only one of the two can get a value. Construction binds the request and refreshes
 * it at once. Cancelling goes through a separate call whose callback posts true or false into a
 * LiveData created for that call, and shows a mapped error toast on failure.
 */
package com.talvidor.robot.advisor.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorMessageMapper
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.TransferRecord2
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.robot.advisor.request.AdvisorCashTransferDetailRequest
import com.talvidor.robot.advisor.request.TransferDetail
import com.talvidor.robot.advisor.request.TransferDetailRequest
import retrofit2.Call

class RobotTransferDepositViewModel(
    val type: String,
    val id: String,
    val accountInfo: AccountInfo
) : AppViewModel<Int>() {
    /**
     * Lazy so the request is built in init, after both state holders below exist for its
     * callbacks. "TALVIDOR" transfers use the cash transfer detail request; any other type uses the
     * general transfer detail request.
     */
    private val requestModel: AppRequestModel<*, *> by lazy {
        if (type == "TALVIDOR") {
            AdvisorCashTransferDetailRequest(accountInfo.secAccountId, id, {
                cashTransferState.value = it
            }, { _, _ -> }, {
                it.checkPageRequestState {
                    refreshDetail()
                }
            }).bindToViewModel(this)

        } else {
            TransferDetailRequest(id, accountInfo, {
                transferDetailState.value = it
            }, { _, _ -> }, {
                it.checkPageRequestState {
                    refreshDetail()
                }
            }).bindToViewModel(this)
        }
    }

    private val transferDetailState = ObservableData<TransferRecord2>()
    val transferDetail: LiveData<TransferRecord2> = transferDetailState

    private val cashTransferState = ObservableData<TransferDetail>()
    val cashTransferStateLive: LiveData<TransferDetail> = cashTransferState

    init {
        // This first access runs the lazy builder, which needs both state holders above to be
        // initialized already; refreshDetail then starts the first load.
        requestModel.bindToViewModel(this)
        refreshDetail()
    }

    fun refreshDetail() {
        requestModel.refresh()
    }

    /**
     * Stays true until either success handler has posted a detail, since neither observable starts
     * with a value.
     */
    override fun isEmpty(): Boolean {
        return transferDetailState.value == null && cashTransferState.value == null
    }


    /**
     * Each call returns a new LiveData, so an observer sees only this cancellation's outcome; it
     * holds no value until the callback runs.
     */
    fun fetchTransferResult(transfer: TransferRecord2): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        // The type and id come from the record passed in, not from this view model's own id.
        UsTradeRequests.cancelTransfer(accountInfo.secAccountId, transfer.type, transfer.id, TransferCallback(data))
        return data
    }

    class TransferCallback(private val data: MutableLiveData<Boolean>) : ApiCallback<BooleanResult> {
        override fun onSuccess(call: Call<BooleanResult>?, result: BooleanResult?) {
            // The result body is not read: reaching onSuccess posts true.
            data.value = true
        }

        override fun onError(errorCode: ErrorResponse) {
            data.value = false
            // The toast text comes from ErrorMessageMapper, using the application context with the
            // response's code and message.
            ToastHelper.showToast(
                ErrorMessageMapper.getErrorMessage(
                    BaseApplication.instance.applicationContext,
                    errorCode.code,
                    errorCode.msg
                )
            )
        }
    }
}
