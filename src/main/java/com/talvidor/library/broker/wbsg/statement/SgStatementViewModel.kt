/*
 * Keeps paged statement-list state for one account and statement type, and fetches the file list
 * of a single statement. refresh and loadMore set pageNum, then call requestPage, which sends
 * pageNum, pageSize and searchKey to SgTradeApis. Its callback replaces or extends statements and
 * posts a StatementResult to resultLiveData. loadRecordDetail is separate and passes files
 * straight to caller lambdas.
 */
package com.talvidor.library.broker.wbsg.statement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import retrofit2.Call

class SgStatementViewModel(
    private val account: AccountInfo?,
    val type: String,
    private val pageSize: Int = 20
) : AppViewModel<Int>() {

    companion object

    /**
     * Set to true by the first successful page and never reset in this class.
     */
    var isLoaded: Boolean = false
    /**
     * Sent with every request, but changing it does not reload anything, so set it before calling
     * refresh.
     */
    var searchKey: String? = null
    var pageNum: Int = 1
        private set

    val statements = mutableListOf<Statement>()
    val resultLiveData = ObservableData<StatementResult>()

    fun requestPage() {
        // Kept so onError can tell whether pageNum still points at the page that failed.
        val requestedPage = pageNum
        SgTradeApis.queryStatementList(
            account?.secAccountId.orElse(0L),
            type, pageNum, pageSize, searchKey,
            object : ApiCallback<StatementList> {
                override fun onSuccess(call: Call<StatementList>?, result: StatementList?) {
                    isLoaded = true
                    // A first-page result replaces the list, so a refresh does not append to old
                    // rows.
                    if (pageNum == 1) statements.clear()
                    val newList = result?.resultList?.toList()
                    newList?.let {
                        statements.addAll(newList)
                    }
                    resultLiveData.value = StatementResult.Success(
                        isRefresh = pageNum == 1,
                        datas = newList,
                        hasNext = statements.size < result?.totalRows.orElse(0)
                    )
                }

                override fun onError(errorCode: ErrorResponse) {
                    val isRefresh = pageNum == 1
                    // Steps back after a failed load-more: if page 3 fails, pageNum returns to 2
                    // and the next loadMore asks for 3 again. This is skipped when pageNum has
                    // changed since the call.
                    if (requestedPage > 1 && pageNum == requestedPage) {
                        pageNum = requestedPage - 1
                    }
                    resultLiveData.value = StatementResult.Failure(isRefresh = isRefresh, error = errorCode)
                }
            }
        )
    }

    fun loadRecordDetail(lifecycleOwner: LifecycleOwner,
                         recordId: String,
                         onSuccessful: (List<StatementFile>) -> Unit,
                         onError: (ErrorResponse) -> Unit
    ) {
        SgTradeApis.queryStatementFileList(account?.secAccountId.orElse(0L), recordId,
            RecordDetailCallback(lifecycleOwner, onSuccessful, onError)
        )
    }

    /**
     * Delivers results only while the owner is at least resumed.
     */
    class RecordDetailCallback(
        private val owner: LifecycleOwner,
        private val onSuccessful: (List<StatementFile>) -> Unit,
        private val onFailure: (ErrorResponse) -> Unit
    ) : ApiCallback<StatementFileList> {
        override fun onSuccess(call: Call<StatementFileList>?, result: StatementFileList?) {
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            val newList = result?.resultList?.toList()
            // A missing resultList becomes an empty list, so onSuccessful always receives a
            // non-null list.
            onSuccessful.invoke(newList.orElse(mutableListOf()))
        }

        override fun onError(errorCode: ErrorResponse) {
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
            onFailure.invoke(errorCode)
        }

    }

    fun refresh() {
        // pageNum must be set before requestPage, because requestPage reads it when it builds the
        // request.
        pageNum = 1
        requestPage()
    }

    fun loadMore() {
        pageNum++
        requestPage()
    }
}
