/*
 * Pages through an account's statements of one type and fetches the files of one statement.
 * refresh resets to page 0 and loadMore moves to the next page, and both then call loadStatements.
 * loadStatements adds each page to the shared statements list and posts a StatementResult to
 * statementsLiveData. File lookups go through RecordFilesCallback, which checks the owner's
 * lifecycle before passing on a result.
 */
package com.talvidor.library.broker.wbau.statement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import retrofit2.Call

class AuStatementViewModel(
    private val account: AccountInfo?,
    val type: String,
    private val pageSize: Int = 20
) : AppViewModel<Int>() {
    companion object


    // Results are only delivered while the owner is at least resumed.
    class RecordFilesCallback(
        private val lifecycleOwner: LifecycleOwner,
        private val onSuccessful: (List<StatementFile>) -> Unit,
        private val onFailure: (ErrorResponse) -> Unit
    ) : ApiCallback<StatementResult2> {
        override fun onSuccess(call: Call<StatementResult2>?, data: StatementResult2?) {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                onSuccessful(data?.resultList?.toList().orElse(ArrayList()))
            }
        }

        override fun onError(errorCode: ErrorResponse) {
            if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                onFailure(errorCode)
            }
        }
    }


    /**
     * The zero-based page asked for last; only refresh, loadMore and the failure rollback change
     * it.
     */
    var pageIndex = 0
        private set

    var loadFinished = false

    val statements: MutableList<Statement> = mutableListOf()

    val statementsLiveData = ObservableData<StatementResult>()

    /**
     * Sent as the search term with every page request, so set it before calling refresh.
     */
    var keyword: String? = null

    fun loadStatements() {
        // Records which page this request asks for, so onError can tell whether pageIndex has
        // changed by the time the response arrives.
        val requestedIndex = pageIndex
        AuTradeRequests.queryStatementList(account?.secAccountId.orElse(0), type, pageIndex, pageSize, keyword, object : ApiCallback<StatementList> {
            override fun onSuccess(call: Call<StatementList>?, data: StatementList?) {
                loadFinished = true
                // Page 0 replaces the list instead of adding to it, so a refresh drops older rows.
                if (pageIndex == 0) {
                    statements.clear()
                }
                val datas = data?.resultList?.toList()
                datas?.let { statements.addAll(it) }
                // hasNext compares the rows held with the server's total: 40 held of 45 gives
                // true, and 45 of 45 gives false.
                statementsLiveData.value = StatementResult.Success(
                    pageIndex == 0,
                    datas,
                    statements.size < data?.totalRows.orElse(0)
                )
            }

            override fun onError(errorCode: ErrorResponse) {
                val firstPage = pageIndex == 0
                // Steps back only for a failed loadMore that no other call has overtaken. With
                // requestedIndex 2 and pageIndex still 2, it becomes 1; if refresh has set
                // pageIndex to 0 meanwhile, it stays 0.
                if (requestedIndex > 0 && pageIndex == requestedIndex) {
                    pageIndex = requestedIndex - 1
                }
                statementsLiveData.value = StatementResult.Failure(firstPage, errorCode)
            }
        })
    }

    fun fetchRecordFiles(
        lifecycleOwner: LifecycleOwner,
        recordId: String,
        onSuccessful: (List<StatementFile>) -> Unit,
        onError: (ErrorResponse) -> Unit
    ) {
        AuTradeRequests.queryStatementFileList(
            account?.secAccountId.orElse(0),
            recordId,
            RecordFilesCallback(lifecycleOwner, onSuccessful, onError)
        )
    }


    fun refresh() {
        pageIndex = 0
        loadStatements()
    }


    fun loadMore() {
        // The index advances before the request and goes back if the request fails.
        pageIndex += 1
        loadStatements()
    }
}
