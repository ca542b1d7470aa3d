/*
 * Holds the transfer-order list for one account and type, driving WbAccountTransferModel through
 * loadData, refreshData and loadMore. Results from the first page replace the list, while later
 * pages are appended. loadingState follows whether the latest page had items.
 */
package com.talvidor.library.trade.funds.talvidor.record.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.record.model.WbAccountTransferModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.transfer.TransferOrder

class TalvidorAccountFundsRecordViewModel(
    val secAccount: AccountInfo?,
    val type: String
) : AppViewModel<List<TransferOrder>>() {
    private var firstPage = true
    /**
     * Starts true and turns false when a page comes back empty.
     */
    val loadingState = ObservableData(true)

    val transferModel by lazy {
        // A missing account falls back to id -1.
        WbAccountTransferModel(secAccount?.secAccountId.orElse(-1), type,
            requestState = {
                checkPageRequestState(it, !firstPage) {
                    // The retry action reloads from the first page.
                    refreshData()
                }
            },
            success = { isFirstPage, isEmpty, list ->
                loadingState.value = !isEmpty
                if (isFirstPage) {
                    data.value = list
                } else {
                    // The current list (empty if null) is copied and the new page is appended, so
                    // 20 items plus 20 gives 40, assigned as a new list.
                    data.value = (data.value.orEmpty()).toMutableList().apply {
                        addAll(list)
                    }
                }
            })
    }

    override fun isEmpty(): Boolean {
        // Null data counts as empty.
        return data.value?.isEmpty().orElse(true)
    }

    fun loadData() {
        transferModel.load()
    }

    fun refreshData() {
        transferModel.refresh()
    }

    fun loadMore() {
        transferModel.loadNextPage()
    }
}
