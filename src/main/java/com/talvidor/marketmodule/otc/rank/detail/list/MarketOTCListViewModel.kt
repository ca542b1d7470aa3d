/*
 * Connects the OTC ranking screen to MarketOTCListReqModel. The public methods set the rank type
 * or sort on the shared request model and trigger a load, and onLoadFinish merges each result into
 * LiveData. The request model reports only the newest page, so this class appends each page to its
 * own dataList and records where the appended page starts. It also republishes the tabs and the
 * permission flag, and maps each outcome to a loading, message, success or error page state.
 */
package com.talvidor.marketmodule.otc.rank.detail.list

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class MarketOTCListViewModel(val regionId: String, private val rankType: String) :
    AppViewModel<MarketOTCListViewModel.OTCTradableListData>(), BaseModel.ModelListener {

    /**
     * Created on first access, which also registers this view model as the listener that receives
     * onLoadFinish.
     */
    val reqModel by lazy {
        MarketOTCListReqModel(regionId.toInt(), isDetail = true)
            .apply {
                register(this@MarketOTCListViewModel)
            }
    }
    private val _tabs = ObservableData<MutableList<MarketCommonTabBean>>(arrayListOf())
    val tabs: LiveData<MutableList<MarketCommonTabBean>> = _tabs
    private val _hasPermission = ObservableData<Boolean>()
    val hasPermission: LiveData<Boolean> = _hasPermission

    data class OTCTradableListData(
        val dataList: MutableList<CommonBaseMarketViewModel>,
        // Start index of the items appended by the last page; null after a first-page load
        var updateIndex: Int?,
        var count: Int?
    )

    private var selectedRankType = rankType

    fun loadData() {
        reqModel.rankType = selectedRankType
        reqModel.load()
        // The loading state is shown only while no rows are displayed, so reloads over existing
        // rows do not show it.
        if (data.value?.dataList.isNullOrEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
    }

    fun refreshData() {
        reqModel.refresh()
    }

    fun loadMore() {
        reqModel.loadNextPage()
    }

    fun changeRankType(rankType: String) {
        selectedRankType = rankType
        reqModel.apply {
            this.rankType = rankType
            // Switching the rank type drops any active sort but keeps the last sortDirection
            // value.
            this.sortOrder = null
            this.refresh()
        }
    }

    fun changeSort(sortOrder: String, sortDirection: Int) {
        reqModel.apply {
            // A direction of 0 clears the sort, so the next request carries no order or direction.
            if (sortDirection == 0) {
                this.sortOrder = null
                this.sortDirection = sortDirection
                this.refresh()
            } else {
                this.sortOrder = sortOrder
                this.sortDirection = sortDirection
                this.refresh()
            }
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        resultCode: Int,
        content: String?,
        empty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model !is MarketOTCListReqModel) return
        if (resultCode == 1) {
            _tabs.value = (_tabs.value?.apply {
                clear()
                addAll(model.tabs)
            } ?: arrayListOf<MarketCommonTabBean>().apply {
                addAll(model.tabs)
            })
            data.value = (data.value?.apply {
                if (isFirstPage) {
                    dataList.clear()
                    updateIndex = null
                    count = null
                } else {
                    // For a later page, updateIndex is the list size before appending: with 21
                    // rows shown and 20 new ones, updateIndex is 21 and dataList grows to 41.
                    updateIndex = dataList.size
                }
                dataList.addAll(model.items)
            } ?: OTCTradableListData(
                dataList = arrayListOf<CommonBaseMarketViewModel>().apply {
                    addAll(model.items)
                },
                updateIndex = null,
                count = null
            ))
            // A single entry is reported the same way as no entries.
            pageRequestState.value = if (data.value?.dataList.isNullOrEmpty() || data.value?.dataList?.size == 1) {
                PageRequestState.MessageState()
            } else {
                PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }

            _hasPermission.value = model.hasOtcPermission
        } else {
            // A failed later page keeps the success state and uses the request model's own
            // more-pages flag. Only a failed first load with nothing shown becomes an error, whose
            // retry calls loadData.
            var state: PageRequestState = PageRequestState.SuccessState(isFirstPage, model.hasMoreData())
            if (isFirstPage && data.value?.dataList.isNullOrEmpty()) {
                state = PageRequestState.ErrorState(message = getFormattedString(R.string.Android_failure_retry)) { loadData() }
            }
            pageRequestState.value = state
        }
    }
}
