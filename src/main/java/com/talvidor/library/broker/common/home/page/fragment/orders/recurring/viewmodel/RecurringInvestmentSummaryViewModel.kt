/*
 * Shows the account's recurring investment plans with summary totals, loaded page by page, and
 * cancels a chosen plan. A lazily built RecurringSummaryModel feeds its success callback, which
 * folds each page into the one summary instance and republishes it through data. Failures go to
 * checkPageRequestState, with a full reload as the retry. loadPage chooses between a refresh and
 * the next page. Each cancelPlan call reports through its own LiveData.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.BooleanResult
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import com.talvidor.networkapi.logging.SerialIdGenerator
import retrofit2.Call

/**
 * 定期定额摘要
 */
class RecurringInvestmentSummaryViewModel(
    private val accountInfo: AccountInfo?
) : AppViewModel<RecurringPlanSummary>() {
    /**
     * One instance is reused for every page, so each successful load publishes this same object.
     */
    val summary = RecurringPlanSummary()

    private val summaryModel by lazy {
        RecurringSummaryModel(
                accountInfo, {
                    data.value = summary.apply {
                        if (planVOList == null) {
                            planVOList = arrayListOf()
                        }
                        if (it.isFirst) {
                            // A first page clears plans from earlier loads, so a refresh does not
                            // duplicate them.
                            planVOList?.clear()
                        }
                        it.data?.planVOList?.let { it1 -> planVOList?.addAll(it1) }
                        // Totals and counts are overwritten from the latest page, while the plan
                        // list is appended to; a page without data sets them to null.
                        totalAmount = it.data?.totalAmount
                        openCount = it.data?.openCount
                        terminatedCount = it.data?.terminatedCount
                        latestOrderDate = it.data?.latestOrderDate
                    }
                }, {
                    checkPageRequestState(it) {
                        loadPage(true)
                    }
                }
            ).bindToViewModel(this)
    }

    override fun isEmpty(): Boolean {
        // Empty when no plans are loaded, even if totals were received, so the loading state can
        // reappear over a summary with zero plans.
        return data.value?.planVOList.orEmpty().isEmpty()
    }

    fun loadPage(refresh: Boolean) {
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (refresh) {
            summaryModel.refresh()
        } else {
            summaryModel.loadNextPage()
        }
    }

    fun cancelPlan(orderId: String): LiveData<Pair<Boolean, ErrorResponse?>> {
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

        UsTradeRequests.cancelRecurringInvestmentOrder(this.accountInfo.secAccountId, orderId, SerialIdGenerator().toHexString(),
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

}
