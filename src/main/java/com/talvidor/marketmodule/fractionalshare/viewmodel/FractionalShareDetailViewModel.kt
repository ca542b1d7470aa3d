/*
 * Loads a paged fractional-share ranking and turns each response into a tab list and a list of row
 * view models. The request callbacks push both successful data and failures into one shared flow,
 * and a single collector started at construction sends each emission either to an error state or
 * to list building. requestFirstPage copies the current region, category, direction, tab and order
 * into the request before refreshing, while loadNextPage reuses the fields already set. A first
 * page replaces the rows and later pages append to them.
 */
package com.talvidor.marketmodule.fractionalshare.viewmodel

import androidx.lifecycle.viewModelScope
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseResponseDataV2
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.marketmodule.fractionalshare.item.FractionalShareRankItem
import com.talvidor.marketmodule.fractionalshare.net.FractionalShareTickerRankRequest
import com.talvidor.marketmodule.list.view.base.viewmodel.BaseMarketDetailListViewModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FractionalShareDetailViewModel : BaseMarketDetailListViewModel() {

    /**
     * Holds the category sent with the next first-page request; setCategory rewrites it.
     */
    private var category: String = "9"

    override val tabKey = ""
    val viewDataList = ObservableData<List<CommonBaseMarketViewModel>>()
    /**
     * A MutableSharedFlow created with no arguments has no replay, so a value emitted while
     * nothing collects is dropped.
     */
    val responseFlow: MutableSharedFlow<BaseResponseDataV2> = MutableSharedFlow()
    //请求模块
    private val rankRequest: FractionalShareTickerRankRequest by lazy {
        FractionalShareTickerRankRequest(
            { filterData, rawData ->
                viewModelScope.launch {
                    responseFlow.emit(filterData)
                }
            },
            { pageLoadRequestState ->
                checkPageRequestState(pageLoadRequestState) {}
            },
            { code, msg ->
                viewModelScope.launch {
                    responseFlow.emit(
                        BaseResponseDataV2(
                            responseCode = code, prompt = msg
                        )
                    )
                }
            })
    }

    init {
        collectEnabled = false
        // Collection must run before the first request (the flow does not replay).
        observeResult()
    }

    fun setCategory(value: String) {
        // category "11" is requested as "8"
        this.category = if (value == "11") {
            "8"
        } else {
            value
        }
    }

    public override fun requestFirstPage() {
        rankRequest.apply {
            regionId = this@FractionalShareDetailViewModel.regionId.toString()
            category = this@FractionalShareDetailViewModel.category
            direction = this@FractionalShareDetailViewModel.selectedIndex
            // A null or blank selected tab leaves rankType at whatever value it already held.
            selectedTabId.takeIf { !it.isNullOrBlank() }?.let {
                rankType = it
            }
            order = categoryKey
            refresh()
        }
    }

    public override fun loadNextPage() {
        rankRequest.loadNextPage()
    }

    fun observeResult() {
        // The collector runs on IO, so result handling and list building run off the main thread,
        // and each UI write switches back to Main.
        viewModelScope.launch(Dispatchers.IO) {
            responseFlow.collect {
                handleLoadResult(it)
            }
        }
    }
    private fun handleLoadResult(responseData: BaseResponseDataV2) {
        // Only code 1 counts as success. Any other code becomes an ErrorState whose retry action
        // reruns requestFirstPage.
        if (responseData.responseCode != 1) {
            viewModelScope.launch(Dispatchers.Main) {
                pageRequestState.value = PageRequestState.ErrorState(
                    responseData.responseCode,
                    responseData.prompt ?: "",
                ) {
                    requestFirstPage()
                }
            }
        } else {
            handleCartTabViewModelList()
            handleViewDataList()
        }

    }

    private fun handleCartTabViewModelList() {
        // Tabs are rebuilt only for the first page, and null entries are dropped. If the response
        // has no tabs, an empty list is still published.
        if (rankRequest.isFirstPage()) {
            val options = arrayListOf<MarketCommonTabBean>()
            rankRequest.response?.tabs?.let { tabs ->
                tabs.forEach {
                    it?.let {
                        options.add(it)
                    }
                }
            }
            updateSelectedTab(options)
            viewModelScope.launch(Dispatchers.Main) {
                this@FractionalShareDetailViewModel.tabsData.value = options
            }
        }
    }
    private fun handleViewDataList() {
        val nextViewModels = arrayListOf<CommonBaseMarketViewModel>()
        val originalModels = viewDataList.value
        val isFirst = rankRequest.isFirstPage()
        val data = rankRequest?.response?.data
        if (!isFirst && originalModels != null) {
            nextViewModels.addAll(originalModels)
        }
        // For example, a first page of 20 rows gives a header plus 20 items. A second page of 20
        // gives those 21 plus 20 more, 41 in all. An empty first page gives an empty list with no
        // header.
        if (!data.isNullOrEmpty()) {
            if (isFirst) {
                nextViewModels.add(ScrollHeaderViewModel(selectedTabId))
            }
            data.forEach {
                // A row whose ticker or ticker id is null gets an empty-string id.
                nextViewModels.add(FractionalShareRankItem(it.ticker?.tickerId.orEmpty()).apply {
                    this.rankId = selectedTabId
                    this.serverData = it
                })
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            viewDataList.value = nextViewModels
        }
    }

    /**
     * Unlike requestFirstPage, this reruns the request with its current fields and does not copy
     * region, category or tab again.
     */
    fun refresh() {
        rankRequest.refresh()
    }
}
