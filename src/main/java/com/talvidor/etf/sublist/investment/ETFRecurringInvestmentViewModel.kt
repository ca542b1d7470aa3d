/*
 * Keeps one ranking request plus the sort field and direction, and turns each response into the
 * list data the fragment observes. refresh and applySort write page size and sort settings into
 * the request before reloading it, and loadNextPage asks for the following page. Load states go to
 * checkPageRequestState along with whether the current page is the first, and its retry callback
 * calls refresh.
 */
package com.talvidor.etf.sublist.investment

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.etf.network.requests.ETFToolRankRequest
import com.talvidor.etf.sublist.index.EtfTickerItem
import com.talvidor.etf.sublist.index.IndexEtfListViewData
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel

class ETFRecurringInvestmentViewModel : AppViewModel<IndexEtfListViewData>() {

    private var pageSize = 6
    /**
     * The defaults volume and -1 are sent with the first refresh until applySort changes them.
     */
    var sortField: String? = "volume"
        private set
    var sortValue: Int? = -1
        private set

    fun setPageSize(size: Int) {
        this.pageSize = size
    }

    /**
     * Both callbacks call back into this class: responses go to handleResponse and load states go
     * to handleRequestState.
     */
    private val request: ETFToolRankRequest =
        ETFToolRankRequest(
            { res ->
                handleResponse(res)
            },
            { state ->
                handleRequestState(state)
            })

    private fun handleRequestState(state: com.talvidor.core.framework.baseui.model.LoadState) {
        checkPageRequestState(state, request.isFirstPage()) {
            refresh()
        }
    }

    fun refresh() {
        pageRequestState.postValue(PageRequestState.LoadingState())
        // The page size travels as the tab id string, for example 6 becomes "6".
        request.setTabId(pageSize.toString())
        request.setSortField(sortField)
        // The sort direction is passed through setCount.
        request.setCount(sortValue)
        request.refresh()
    }

    fun loadNextPage() {
        request.loadNextPage()
    }

    /**
     * A null direction becomes 0, which clears the request's sort field even though sortField
     * keeps the key. For example, applySort("change", null) sends a null field with count 0.
     * Unlike refresh, this path posts no LoadingState.
     */
    fun applySort(key: String?, sortValue: Int?) {
        this.sortField = key
        this.sortValue = sortValue ?: 0
        if (this.sortValue == 0) {
            request.setSortField(null)
            request.setCount(0)
        } else {
            request.setSortField(key)
            request.setCount(this.sortValue)
        }
        request.refresh()
    }

    private fun handleResponse(res: ETFDetailResponse?) {
        val dataList = ArrayList<EtfTickerItem>().apply {
            res?.data?.forEach {
                add(
                    EtfTickerItem("").apply {
                        ticker = it.ticker
                        tickerTupleV5 = it.values
                        handleShowValues(it)
                    }
                )
            }
        }
        // Only the exact strings "true" or "false" parse; anything else, or a null value, counts
        // as no more pages.
        val hasMore = res?.hasMore?.toBooleanStrictOrNull() ?: false
        val currentData = data.value
        if (currentData != null) {
            if (request.isFirstPage()) {
                // A first page resets the shared object in place; the header is added only when
                // rows arrived, so an empty page leaves an empty list.
                currentData.dataList.clear()
                currentData.updateIndex = null
                currentData.count = null
                if (dataList.isNotEmpty()) {
                    currentData.dataList.add(ScrollHeaderViewModel(sortField))
                }
            } else {
                // Appended rows start at the old size, for example 7 after a header plus 6 rows.
                currentData.updateIndex = currentData.dataList.size
            }
            currentData.dataList.addAll(dataList)
            currentData.hasMore = hasMore
            data.value = currentData
        } else {
            // This first emission builds a new holder with no updateIndex or count.
            val list = ArrayList<CommonBaseMarketViewModel>()
            if (dataList.isNotEmpty()) {
                list.add(ScrollHeaderViewModel(sortField))
            }
            list.addAll(dataList)
            data.value = IndexEtfListViewData(list, null, null, hasMore)
        }
    }

}
