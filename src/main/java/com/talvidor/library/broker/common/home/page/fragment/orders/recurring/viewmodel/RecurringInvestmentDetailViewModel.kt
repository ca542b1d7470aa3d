/*
 * Shows a recurring investment plan's detail with its paged order records, and can cancel the
 * plan. loadPage drives a lazily built RecurringDetailModel. Its success callback merges each page
 * into recordList and publishes the detail through data. Its failure callback passes the state to
 * checkPageRequestState, with a full reload as the retry.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringOrderRecordInfo
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call

class RecurringInvestmentDetailViewModel(
    private val accountInfo: AccountInfo?,
    private val planId: String
) : AppViewModel<RecurringDetailInfo>() {
    val hasMoreData = MutableLiveData<Boolean>()

    private val model by lazy {
        RecurringDetailModel(
                accountInfo, planId, {
                    data.value = it.data?.apply {
                        if (it.isFirst) {
                            // A first page resets the list, so a refresh replaces earlier records
                            // instead of duplicating them.
                            recordList.clear()
                        }
                        recordList.addAll(recordVOList)
                        // The published detail then exposes all accumulated records, e.g. 35 after
                        // pages of 20 and 15, not just the last page.
                        recordVOList = recordList
                    }
                }, {
                    checkPageRequestState(it) {
                        loadPage(true)
                    }
                }
            ).bindToViewModel(this)
    }

    val recordList = mutableListOf<RecurringOrderRecordInfo>()

    override fun isEmpty(): Boolean {
        // Empty only before any detail is published; a detail with zero records is not empty.
        return data.value == null
    }

    fun loadPage(refresh: Boolean) {
        // Loading is shown only when nothing is on screen yet, so paging over existing data keeps
        // it visible.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (refresh) {
            model.refresh()
        } else {
            model.loadNextPage()
        }
    }

    fun cancelPlan(): LiveData<Pair<Boolean, ErrorResponse?>> {
        val result = MutableLiveData<Pair<Boolean, ErrorResponse?>>()
        // Without an account there is no secAccountId to send, so failure is reported at once and
        // no request is made.
        if (this.accountInfo == null) {
            val errorResponse = ErrorResponse().apply {
                code = "params is null"
                msg = "params error"
            }
            result.value = Pair(false, errorResponse)
            return result
        }

        UsTradeRequests.cancelRecurringInvestmentOrder(this.accountInfo.secAccountId, planId, SerialIdGenerator().toHexString(),
            object : ApiCallback<BooleanResult> {
                override fun onSuccess(call: Call<BooleanResult>?, response: BooleanResult?) {
                    // A missing body or a false result counts as failure with no error attached.
                    result.value = Pair(response?.result == true, null)
                }

                override fun onError(errorCode: ErrorResponse) {
                    result.value = Pair(false, errorCode)
                }
            })
        return result
    }

    fun hasMore() = model.hasMore

    fun onHasMoreChanged(hasMore: Boolean?) {
        // A null argument falls back to the model's own flag, and postValue allows this to be
        // called off the main thread.
        val hasMorePage = hasMore ?: model.hasMore
        hasMoreData.postValue(hasMorePage)
    }
}
