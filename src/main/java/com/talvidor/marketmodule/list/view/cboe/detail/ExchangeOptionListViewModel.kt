/*
 * Holds the paged state of an exchange option rank list by driving a single request model and
 * folding its results into LiveData. The view model registers itself as that model's listener
 * during construction. loadData, refreshList, loadMore, setRankType and setSortOrder each start a
 * request, and onLoadFinish merges the returned rows, tabs, has-more flag and page state. Later
 * pages are appended to the same list object, and first pages replace its contents.
 */
package com.talvidor.marketmodule.list.view.cboe.detail

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.view.cboe.CboeOptionReqModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class ExchangeOptionListViewModel(val regionId: String, private val rankType: String) : AppViewModel<ExchangeOptionListViewModel.CboeOptionListData>(), BaseModel.ModelListener {
    /**
     * Although this is lazy, the init block forces it during construction, so a regionId that
     * cannot be parsed as an Int throws NumberFormatException right away.
     */
    val reqModel: CboeOptionReqModel by lazy {
        CboeOptionReqModel(regionId.toInt(), 0, true)
    }

    init {
        reqModel.register(this)
    }

    private var currentRankType: String = rankType

    private val tabList = ObservableData<MutableList<MarketCommonTabBean>>(arrayListOf())

    /**
     * The cast exposes the same mutable holder as a read-only LiveData; no copy is made.
     */
    @Suppress("UNCHECKED_CAST")
    val tabListLive = tabList as LiveData<List<MarketCommonTabBean>>
    val hasMoreState = ObservableData<Boolean>()

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        val cboeOptionReqModel = model as? CboeOptionReqModel ?: return
        // Only responseCode 1 counts as success; every other code goes to the error branch.
        if (responseCode == 1) {
            hasMoreState.value = cboeOptionReqModel.hasMoreData()
            // The existing tab list is cleared and refilled, then assigned again so observers are
            // notified.
            val tab = tabList.value?.apply { clear() } ?: arrayListOf()
            tab.addAll(cboeOptionReqModel.tabs())
            tabList.value = tab
            if (data.value != null) {
                data.value!!.apply {
                    // A first page resets the list and the markers. A later page sets updateIndex
                    // to the old size, for example 20 when 20 rows already exist, which marks
                    // where the appended rows start.
                    if (isFirstPage) {
                        dataList.clear()
                        updateIndex = null
                        count = null
                    } else {
                        updateIndex = dataList.size
                    }
                    this.dataList.addAll(cboeOptionReqModel.items)
                    // The same object is assigned back to trigger observers after the in-place
                    // change.
                    data.value = this
                }
            } else {
                data.value = CboeOptionListData(arrayListOf<CommonBaseMarketViewModel>().apply {
                    addAll(cboeOptionReqModel.items)
                }, null, null)
            }

            // Zero or one rows in total shows the message state instead of success; for example, a
            // list of exactly one row gives MessageState.
            pageRequestState.value = if (data.value?.dataList.isNullOrEmpty() || data.value?.dataList?.size == 1) {
                PageRequestState.MessageState()
            } else {
                PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }
        } else {
            // A retryable error is shown only when a first page fails with nothing displayed;
            // otherwise rows already loaded stay up in a success state.
            if (isFirstPage && data.value?.dataList.isNullOrEmpty()) {
                pageRequestState.value = PageRequestState.ErrorState(message = R.string.Android_failure_retry.getFormattedString()) {
                    loadData()
                }
            } else {
                pageRequestState.value = PageRequestState.SuccessState(isFirstPage, cboeOptionReqModel.hasMoreData())
            }
        }
    }

    fun loadData() {
        reqModel.setRankType(currentRankType)
        reqModel.load()
        // The loading state is set only when the list is empty, so a reload over existing rows
        // leaves the current page state unchanged.
        if (data.value?.dataList.isNullOrEmpty()) pageRequestState.value = PageRequestState.LoadingState()
    }

    fun refreshList() {
        reqModel.refresh()
    }

    fun loadMore() {
        reqModel.loadNextPage()
    }

    fun setRankType(rankType: String) {
        // The rank is stored so a later loadData reapplies it; changing the rank also clears any
        // sort order before refreshing.
        currentRankType = rankType
        reqModel.setRankType(rankType)
        reqModel.setOrder(null)
        reqModel.refresh()
    }

    fun setSortOrder(sortOrder: String, type: Int) {
        // Type 0 clears the sort field but still passes 0 as the direction; any other type sets
        // both the field and the direction.
        if (type == 0) {
            reqModel.setOrder(null)
            reqModel.setDirection(type)
        } else {
            reqModel.setOrder(sortOrder)
            reqModel.setDirection(type)
        }
        reqModel.refresh()
    }

    /**
     * updateIndex and count are changed in place by onLoadFinish; count is only ever set to null
     * here.
     */
    data class CboeOptionListData(
        val dataList: MutableList<CommonBaseMarketViewModel>,
        var updateIndex: Int?,
        var count: Int?
    )
}
