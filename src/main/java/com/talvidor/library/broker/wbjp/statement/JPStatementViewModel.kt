/*
 * Pages through one type of statement for an account, accumulating rows in statements and
 * publishing each outcome on results. reset and loadNextPage set page before calling
 * loadStatements, and its callbacks read page when the response arrives. downloadStatement fetches
 * one record's files and reports through the caller's lambdas.
 */
package com.talvidor.library.broker.wbjp.statement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi
import retrofit2.Call

class JPStatementViewModel(private val account: AccountInfo?, val type: String, private val pageSize: Int = 20): AppViewModel<Int>(){
    val statements: MutableList<JPStatement> = arrayListOf()
    val results = ObservableData<JPStatementState>()
    var page = 0
        private set
    fun loadStatements() {
        // Remembers the page this request asked for, so onError can check whether page still
        // points at it.
        val requestedPage = page
        // The account id falls back to 0 when account or secAccountId is null.
        JpTradeApi.queryStatementList(account?.secAccountId.orElse(0L), type, page, pageSize, filter, object : ApiCallback<JPStatementList> {
            override fun onSuccess(call: Call<JPStatementList>?, result: JPStatementList?) {
                hasLoaded = true
                if (page == 0) {
                    statements.clear()
                }
                val items = result?.resultList?.toList()
                items?.let {
                    statements.addAll(items)
                }
                // hasNext example with totalRows 45 and pageSize 20: after page 0, 20 < 45 is
                // true, and after page 2, 45 < 45 is false. A null totalRows counts as 0.
                results.value = JPStatementState.Success(page == 0, items, statements.size < result?.totalRows.orElse(0))
            }

            override fun onError(errorCode: ErrorResponse) {
                val firstPage = page == 0
                // Rolls back a failed next-page step, so the next loadNextPage asks for the same
                // page again. For example, when page goes from 1 to 2 and the request fails, page
                // returns to 1.
                if (requestedPage > 0 && page == requestedPage) {
                    page = requestedPage - 1
                }
                results.value = JPStatementState.Failure(firstPage, errorCode)
            }

        })
    }
    fun reset() {
        page = 0
        loadStatements()
    }
    fun loadNextPage() {
        page += 1
        loadStatements()
    }
    var hasLoaded: Boolean = false
    var filter: String? = null
    // Results are delivered only while the owner is at least resumed.
    fun downloadStatement(lifecycleOwner: LifecycleOwner, recordId: String, onSuccessful: (List<JPStatementFile>) -> Unit, onError: (ErrorResponse) -> Unit) {
        JpTradeApi.queryStatementFile(account?.secAccountId.orElse(0L), recordId, object : ApiCallback<JPStatementResult> {
            override fun onError(errorCode: ErrorResponse) {
                if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
                onError(errorCode)
            }

            override fun onSuccess(call: Call<JPStatementResult>?, result: JPStatementResult?) {
                if (!lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
                // A null result or null list arrives as an empty list.
                onSuccessful(result?.resultList?.toList().orElse(arrayListOf()))
            }

        })
    }
    companion object
}
