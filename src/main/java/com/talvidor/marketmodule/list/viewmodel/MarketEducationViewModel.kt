/*
 * Keeps the lesson list for one tag as observable data, filling it from MarketEducationReqModel
 * pages and turning each LoadState into a pageRequestState for the page to show. The request model
 * is built on first use and bound to this view model, and loadData, refreshData and
 * loadNextPageData only forward to it.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.globalsearch.tab.learn.SpaceItem
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState

class MarketEducationViewModel(private val tagCode: String) : AppViewModel<MutableList<Any>>() {

    private val reqModelLazy: Lazy<MarketEducationReqModel> = lazy {
        MarketEducationReqModel(tagCode, false, success = { pagedData ->
            pagedData.data?.let { newData ->
                // The current list is updated in place; a spacer item is appended once there are no more pages
                data.value = data.value?.apply {
                    // A first page replaces the earlier items and later pages are appended, so
                    // reloading the first page does not duplicate rows.
                    if (pagedData.isFirst) {
                        clear()
                    }
                    addAll(newData)
                    if (!pagedData.hasMore) add(SpaceItem())
                } ?: arrayListOf<Any>().apply {
                    addAll(newData)
                    if (!pagedData.hasMore) add(SpaceItem())
                }
            }
        }, requestState = { loadState ->
            when (loadState) {
                is LoadState.Error -> {
                    // A failed first page shows an error state whose retry calls refreshData.
                    pageRequestState.value = if (loadState.isFirst) {
                        PageRequestState.ErrorState { refreshData() }
                    } else {
                        // A failed later page steps currentPage back by one and is reported as a
                        // non-first success, so the items already shown stay in place.
                        decrementCurrentPage()
                        PageRequestState.SuccessState(isFirst = false, hasMore = loadState.hasMore)
                    }
                }
                is LoadState.Success -> {
                    pageRequestState.value = if (data.value.isNullOrEmpty()) {
                        PageRequestState.MessageState()
                    } else {
                        PageRequestState.SuccessState(
                            isFirst = loadState.isFirst, hasMore = loadState.hasMore
                        )
                    }
                }
                else -> {}
            }
        }).bindToViewModel(this)
    }

    private val reqModel: MarketEducationReqModel by reqModelLazy

    private fun decrementCurrentPage() {
        reqModel.currentPage = reqModel.currentPage.dec()
    }

    fun loadData() {
        reqModel.load()
    }

    fun refreshData() {
        reqModel.refresh()
    }

    fun loadNextPageData() {
        reqModel.loadNextPage()
    }

    fun isFirstPage(): Boolean = reqModel.isFirstPage()
}
