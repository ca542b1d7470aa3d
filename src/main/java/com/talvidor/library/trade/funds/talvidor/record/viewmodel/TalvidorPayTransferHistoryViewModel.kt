/*
 * Exposes paged transfer history for an account and direction through a lazily created repository,
 * whose success callback stores each PagedData unchanged. loadData, refreshData and loadMore only
 * forward to that repository. checkHasData builds a separate repository with page size 1, which
 * probes whether any record exists without touching data.
 */
package com.talvidor.library.trade.funds.talvidor.record.viewmodel

import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.record.a.TransferHistoryResponse
import com.talvidor.library.trade.funds.talvidor.record.model.TalvidorPayTransferHistoryRepository

class TalvidorPayTransferHistoryViewModel(
    val secAccountId: Long,
    val direction: String?
) : AppViewModel<PagedData<List<TransferHistoryResponse>>>() {
    private var firstPage = true
    /**
     * Created on first use, so the first call to loadData, refreshData or loadMore builds it.
     */
    private val repository by lazy {
        TalvidorPayTransferHistoryRepository(secAccountId, direction, requestState = {
            checkPageRequestState(it, !firstPage) {
                refreshData()
            }
        }, success = {
            data.value = it
        })
    }

    override fun isEmpty(): Boolean {
        // Null data or a null list inside it counts as empty.
        return data.value?.data?.isEmpty().orElse(true)
    }

    fun loadData() {
        repository.load()
    }

    fun refreshData() {
        repository.refresh()
    }

    fun loadMore() {
        repository.loadNextPage()
    }

    // loads a single record to find out whether any history exists
    fun checkHasData(block: (hasData: Boolean) -> Unit) {
        // A separate instance keeps this probe from moving the shared repository's cursor or
        // overwriting data, and block receives true when at least one record returns.
        TalvidorPayTransferHistoryRepository(secAccountId, direction, success = {
            block(!it.data.isNullOrEmpty())
        }).apply {
            // This is set before refresh so that the request asks for only one record.
            pageSize = 1
            refresh()
        }
    }
}
