/*
 * Backs a paged list of PayPal transfer orders for one account, optionally filtered by direction.
 * A lazily built repository reports its load states through checkPageRequestState and writes each
 * page result into data. loadData, refreshData and loadMore only forward to that repository.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.paypal.model.PayPalTransferHistoryRepository
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferOrder

class PayPalTransferHistoryViewModel(
    secAccountId: Long,
    direction: String?,
) : AppViewModel<PagedData<List<TransferOrder>>>() {
    private var initialLoad: Boolean = true

    private val repository by lazy {
        PayPalTransferHistoryRepository(secAccountId, direction, {
            checkPageRequestState(
                state = it,
                loadingPageInvisible = !initialLoad
            ) {
                // This is the retry action for an error state, and it reloads through refreshData.
                refreshData()
            }
        }, {
            data.value = it
        })
    }

    override fun isEmpty(): Boolean {
        // The list counts as empty when there is no paged data, no list, or an empty list. For
        // example, a null data.value gives null, and orElse turns that into true.
        return data.value?.data?.isEmpty().orElse(true)
    }

    fun loadData() = repository.load()
    fun refreshData(): Unit = repository.refresh()
    /**
     * Requests the next page. The result arrives through the same data callback as the first page.
     */
    fun loadMore() = repository.loadNextPage()
}
