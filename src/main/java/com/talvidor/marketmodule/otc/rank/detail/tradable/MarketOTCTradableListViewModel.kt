/*
 * Backs the tradable OTC rank list by driving a lazily created MarketOTCTradableListReqModel and
 * exposing its results as observable data. loadData, refreshList, loadNextPage, setRankType and
 * sortBy set fields on the request model and start requests. The model answers through
 * onLoadFinish, which replaces the tab beans, rebuilds or extends OTCTradableListData and sets
 * pageRequestState. The same list data object is reused across pages and changed in place before
 * it is set again.
 */
package com.talvidor.marketmodule.otc.rank.detail.tradable

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.otc.rank.MarketOTCTradableListReqModel

/**
 * 可交易OTC 排行榜list 数据层管理
 */
class MarketOTCTradableListViewModel(
    val regionId: String,
    private val rankType: String
) : AppViewModel<MarketOTCTradableListViewModel.OTCTradableListData>(),
    BaseModel.ModelListener {

    /**
     * Creating the request model registers this view model as its listener, so the first access to
     * reqModel also connects onLoadFinish. regionId must parse as an Int or toInt throws at that
     * moment.
     */
    private val reqModelLazy = lazy {
        MarketOTCTradableListReqModel(regionId.toInt(), 0, true).apply {
            register(this@MarketOTCTradableListViewModel)
        }
    }

    private val _tabBeans = ObservableData<List<MarketCommonTabBean>>(mutableListOf())
    val tabBeans: LiveData<List<MarketCommonTabBean>>
        get() = _tabBeans

    val reqModel by reqModelLazy

    /**
     * Kept separately so loadData can reapply the current rank type to the request model before
     * each load.
     */
    private var selectedRankType = rankType

    fun refreshList() {
        reqModel.refresh()
    }

    fun loadNextPage() {
        reqModel.loadNextPage()
    }

    fun setRankType(rankType: String) {
        // Changing rank clears the sort field but keeps the previous direction, then refreshes.
        selectedRankType = rankType
        reqModel.rankType = rankType
        reqModel.order = null
        reqModel.refresh()
    }

    fun sortBy(sortOrder: String, direction: Int) {
        // Direction 0 means unsorted: the order field is cleared while direction 0 is still
        // stored.
        if (direction == 0) {
            reqModel.order = null
            reqModel.direction = direction
        } else {
            reqModel.order = sortOrder
            reqModel.direction = direction
        }
        reqModel.refresh()
    }

    fun loadData() {
        reqModel.rankType = selectedRankType
        reqModel.load()
        // The loading state appears only when no rows are held yet, so reloads over existing rows
        // leave them visible.
        if (data.value?.dataList.isNullOrEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        val model = model as? MarketOTCTradableListReqModel ?: return
        // Only response code 1 counts as success; every other code takes the error branch.
        if (responseCode == 1) {
            @Suppress("UNCHECKED_CAST")
            (_tabBeans.value as? MutableList<MarketCommonTabBean> ?: mutableListOf()).run {
                clear()
                addAll(model.tabList)
                _tabBeans.value = this
            }
            data.run {
                var listData = value
                if (listData != null) {
                    // A first page empties the list and resets updateIndex and count to null. A
                    // later page sets updateIndex to the size before appending: 20 rows plus 20
                    // more gives updateIndex 20 and 40 rows.
                    if (isFirstPage) {
                        listData.dataList.clear()
                        listData.updateIndex = null
                        listData.count = null
                    } else {
                        listData.updateIndex = listData.dataList.size
                    }
                    listData.dataList.addAll(model.items)
                } else {
                    val list = mutableListOf<CommonBaseMarketViewModel>()
                    list.addAll(model.items)
                    listData = OTCTradableListData(list, null, null)
                }
                value = listData
            }
            pageRequestState.value =
                if (data.value?.dataList.isNullOrEmpty() || data.value?.dataList?.size == 1) {
                    PageRequestState.MessageState()
                } else {
                    PageRequestState.SuccessState(isFirstPage, hasNextPage)
                }
        } else {
            // The error screen, with a retry that calls loadData, appears only when a first page
            // fails with no rows held. Otherwise the existing rows stay and paging state comes
            // from model.hasMore().
            pageRequestState.value = if (isFirstPage && data.value?.dataList.isNullOrEmpty()) {
                PageRequestState.ErrorState(
                    message = getFormattedString(R.string.Android_failure_retry),
                    retry = { loadData() })
            } else {
                PageRequestState.SuccessState(
                    isFirstPage,
                    model.hasMore()
                )
            }
        }
    }


    /**
     * updateIndex marks where an appended page begins in dataList; after a first page both
     * updateIndex and count are null.
     */
    data class OTCTradableListData(
        val dataList: MutableList<CommonBaseMarketViewModel>,
        var updateIndex: Int?, var count: Int?
    )

}
