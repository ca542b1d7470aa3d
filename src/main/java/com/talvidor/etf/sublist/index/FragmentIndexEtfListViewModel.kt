/*
 * Loads pages of index ETF rows through IndexETFDetailListRequest, builds them into an
 * IndexEtfListViewData held in data, and maps request progress onto pageRequestState. refreshList
 * and applySort set the filter and sort fields on the request and restart paging, while loadMore
 * asks for the next page. The success callback rebuilds or extends the list object already in
 * data.
 */
package com.talvidor.etf.sublist.index

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel

class FragmentIndexEtfListViewModel : AppViewModel<IndexEtfListViewData>() {
    var categoryId = 6
    var order: String? = "all"
    var rankType: String? = "all"
    var sortField: String? = "volume"
    var leveraged: Int? = -1
    var sectionTitle: String? = null

    /**
     * Built on first use, so the callbacks can refer to request itself; they only run after a load
     * has started, when initialization is complete.
     */
    private val request: IndexETFDetailListRequest by lazy {
        IndexETFDetailListRequest(
            successCallBack = { response: ETFDetailResponse? ->

                val rawList = arrayListOf<EtfTickerItem>()

                response?.data?.forEach {
                    val tickerItem = EtfTickerItem("")
                    tickerItem.ticker = it.ticker
                    tickerItem.tickerTupleV5 = it.values
                    tickerItem.handleShowValues(it)

                    rawList.add(
                        tickerItem
                    )
                }

                val hasMore = response?.hasMore?.toBooleanStrictOrNull().orElse(false)

                val old = data.value
                var list = if (old == null) {
                    old
                } else if (request.isFirstPage()) {
                    // A first page starts over in the same instance: rows, updateIndex and count
                    // are reset, and the section header goes first only when rows arrived, so an
                    // empty first page leaves an empty list.
                    old.dataList.clear()
                    old.updateIndex = null
                    old.count = null

                    if (rawList.isNotEmpty()) {
                        old.dataList.add(ScrollHeaderViewModel(sectionTitle))
                    }

                    old
                } else {
                    // For a later page, updateIndex marks where the new rows begin; with a header
                    // plus 20 rows present it becomes 21, the position of the first appended row.
                    old.updateIndex = old.dataList.size
                    old
                }

                if (list == null) {
                    // On the first response the header is also added only when rows exist; hasMore
                    // is true only when response.hasMore is exactly "true", and false for anything
                    // else or a missing value.
                    val dataList = arrayListOf<CommonBaseMarketViewModel>()

                    if (rawList.isNotEmpty()) {
                        dataList.add(ScrollHeaderViewModel(sectionTitle))
                    }

                    list = IndexEtfListViewData(dataList, null, null, hasMore)
                }

                list.dataList.addAll(rawList)

                list.hasMore = hasMore

                data.value = list
            },
            requestState = {
                when (it) {
                    is LoadState.Success -> {
                        // Only a first page can count as empty: missing or empty data gives
                        // MessageState, while later pages always give SuccessState.
                        val res = if (it.isFirst) {
                            request.response?.data?.isEmpty().orElse(true)
                        } else {
                            false
                        }.let { isEmpty ->
                            if (isEmpty) {
                                PageRequestState.MessageState()
                            } else {
                                PageRequestState.SuccessState(it.isFirst, it.hasMore)
                            }
                        }
                        pageRequestState.postValue(res)
                    }

                    is LoadState.Error -> {
                        // The error state carries a retry action that reloads from the first page.
                        val res = PageRequestState.ErrorState(
                            it.code,
                            it.msg
                        ) { refreshList() }
                        pageRequestState.postValue(res)
                    }

                    is LoadState.Idle -> {
                        pageRequestState.postValue(PageRequestState.LoadingState())
                    }
                    else -> {}
                }
            }
        )
    }

    fun refreshList() {
        pageRequestState.postValue(PageRequestState.LoadingState())

        // The view model's fields go to differently named request properties; direction is set
        // only when leveraged is not null, so a null keeps the previous direction.
        request.type = order
        request.leveraged = rankType
        request.categoryId = categoryId.toString()
        request.rankType = sectionTitle
        leveraged?.let {
            request.direction = leveraged.toString()
        }
        request.order = sortField
        request.refresh()
    }

    fun loadMore() {
        request.loadNextPage()
    }

    /**
     * 接口排序字段请求的修改
     */
    fun applySort(sortField: String?, leveraged: Int?) {
        this.sortField = sortField
        // A null leveraged is stored as 0, which turns sorting off: order is cleared and left out
        // of the query, and direction is sent as "0"; applySort("volume", 1) sends order volume
        // with direction 1.
        this.leveraged = leveraged.orElse(0)
        if (this.leveraged == 0) {
            (request).order = null//不传字段
            (request).direction = "0"
        } else {
            (request).order = sortField
            (request).direction = this.leveraged.toString()
        }

        (request).refresh()
    }
}
