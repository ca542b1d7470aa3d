/*
 * Builds the deposit list shown to the UI by collecting pages from a lazily created
 * RecurringDepositModel into depositList2. Each page is appended, or replaces the list when it is
 * the first page. The full list is then pushed through data. loadDeposits chooses between refresh
 * and next page, and request-state changes are routed through checkPageRequestState.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringDepositItemInfo

class RecurringDepositViewModel(private val account: AccountInfo?, private val scheduledDepositId: String?) : AppViewModel<List<RecurringDepositItemInfo>>() {
    private val depositList2 = arrayListOf<RecurringDepositItemInfo>()
    val depositList: List<RecurringDepositItemInfo>
        get() = depositList2

    private val model: RecurringDepositModel by lazy {
        // A null scheduledDepositId is sent as an empty string.
        RecurringDepositModel(account, scheduledDepositId?:"", { pagedData ->
            if (pagedData.isFirst) {
                // A first page, from a refresh, replaces earlier items instead of appending to
                // them.
                depositList2.clear()
            }
            pagedData.data?.let {
                depositList2.addAll(it)
            }
            // The same ArrayList instance is set each time, holding all pages loaded so far.
            this.data.value = depositList2
        }, {
            // loadDeposits(true) is given as the action, which reloads from the first page.
            this.checkPageRequestState(it, false, null) { loadDeposits(true) }
        }).bindToViewModel(this)
    }

    override fun isEmpty(): Boolean {
        return depositList2.isEmpty()
    }

    fun loadDeposits(refresh: Boolean) {
        // The full-page loading state is set only while nothing is loaded, so fetching later pages
        // does not replace visible items.
        if (isEmpty()) {
            this.pageRequestState.value = PageRequestState.LoadingState()
        }
        if (refresh) {
            model.refresh()
        } else {
            model.loadNextPage()
        }
    }

    fun hasMore(): Boolean {
        return model.hasMore
    }
}
