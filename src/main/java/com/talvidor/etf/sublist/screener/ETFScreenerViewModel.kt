/*
 * Loads a paged ETF screener list through detailRequest and turns each page into EtfTickerItem
 * rows, with a ScrollHeaderViewModel header in front. The result is published through data. On the
 * first page it also keeps the returned tabs and asks learnTagRequest for their non-blank edu
 * codes; those results land in learnCodes, keyed by tag code. Screen type, sort and tag are kept
 * in fields and pushed into the request by refreshData. Request errors go to
 * checkPageRequestState, which retries with refreshData.
 */
package com.talvidor.etf.sublist.screener

import androidx.lifecycle.MutableLiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.etf.network.pojo.ETFDetailResponse
import com.talvidor.etf.network.pojo.ETFDetailTab
import com.talvidor.etf.network.pojo.LearnCodeInfo
import com.talvidor.etf.network.requests.ETFLearnTagInfoRequest
import com.talvidor.etf.network.requests.ETFScreenerDetailRequest
import com.talvidor.etf.sublist.index.EtfTickerItem
import com.talvidor.etf.sublist.index.IndexEtfListViewData
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel

class ETFScreenerViewModel : AppViewModel<IndexEtfListViewData>() {

    private val learnTagRequest =
        ETFLearnTagInfoRequest({ codes -> applyLearnCodes(codes) }, {})
    /**
     * Reset and refilled on every learn-tag response, so stale codes from an earlier tab set do
     * not remain.
     */
    val learnCodes: MutableLiveData<MutableMap<String, LearnCodeInfo>> = ObservableData()
    private val detailRequest: ETFScreenerDetailRequest = ETFScreenerDetailRequest(
        { detailResponse -> applyDetailResponse(detailResponse) }, { state -> showRequestError(state) })

    private var screenType = 6
    private var sortKey: String? = "volume"
    /**
     * -1 is sent as the direction on the first refreshData; setSortOption treats only 0 as
     * unsorted.
     */
    private var sortType: Int? = -1
    private var _tabs: MutableList<ETFDetailTab>? = null
    val tabs get() = _tabs

    var selectedTag: String? = null

    /**
     * Passes whether the failed load was the first page, so the page-state handling can tell a
     * full-page failure from a failed load-more.
     */
    private fun showRequestError(state: LoadState) {
        checkPageRequestState(state, detailRequest.isFirstPage()) { refreshData() }
    }

    /**
     * Pushes every stored filter into the request before refreshing, so changes made through
     * setScreenType or selectedTag take effect only here.
     */
    fun refreshData() {
        pageRequestState.postValue(PageRequestState.LoadingState())
        detailRequest.setTabId(screenType.toString())
        detailRequest.setOrder(sortKey)
        detailRequest.setDirection(sortType?.toString())
        detailRequest.setRankType(selectedTag)
        detailRequest.refresh()
    }

    fun loadMore() {
        detailRequest.loadNextPage()
    }

    /**
     * Unlike refreshData, this posts no loading state and does not reapply screenType or
     * selectedTag. For example, sortType null or 0 sends order null with direction "0", while
     * sortType 1 sends sortKey with "1".
     */
    fun setSortOption(sortKey: String?, sortType: Int?) {
        this.sortKey = sortKey
        this.sortType = sortType
        val direction = sortType.orElse(0)
        // Direction 0 sends the request without a sort key
        if (direction == 0) {
            detailRequest.setOrder(null)
            detailRequest.setDirection("0")
        } else {
            detailRequest.setOrder(sortKey)
            detailRequest.setDirection(direction.toString())
        }
        detailRequest.refresh()
    }

    fun setScreenType(screenType: Int) {
        this.screenType = screenType
    }

    fun getSortKey(): String? = sortKey

    fun getSortType(): Int? = sortType

    override fun isEmpty(): Boolean {
        // The header row counts as content, but it is only added when a page has items.
        return data.value?.dataList.isNullOrEmpty()
    }

    private fun applyDetailResponse(response: ETFDetailResponse?) {
        // Read before the list is changed, so a load-more response appends and a refresh response
        // replaces.
        val isFirst = detailRequest.isFirstPage()
        val mappedItems = response?.data.orEmpty().map { dataItem ->
            EtfTickerItem("").apply {
                ticker = dataItem.ticker
                tickerTupleV5 = dataItem.values
                handleShowValues(dataItem)
            }
        }

        if (isFirst) {
            _tabs = response?.tabs?.toMutableList()
            val codes = tabs.orEmpty()
                .mapNotNull { tab ->
                    val eduCode = tab.eduCode.orEmpty()
                    eduCode.takeIf { it.isNotBlank() }
                }
            learnTagRequest.setTagCodeList(codes)
            learnTagRequest.refresh()
        }

        // Only an exact "true" or "false" string parses; a missing or other value means no more
        // pages.
        val show = response?.hasMore?.toBooleanStrictOrNull().orElse(false)
        var dataObj = data.value

        if (dataObj != null) {
            if (isFirst) {
                dataObj.dataList.clear()
                dataObj.updateIndex = null
                dataObj.count = null
                if (mappedItems.isNotEmpty()) {
                    dataObj.dataList.add(ScrollHeaderViewModel(getSortKey()))
                }
            } else {
                // Records where the appended items begin. For example, a header plus 20 rows gives
                // 21; count is left as set before.
                dataObj.updateIndex = dataObj.dataList.size
            }
            dataObj.dataList.addAll(mappedItems)
            dataObj.hasMore = show
        } else {
            // The first response ever creates the holder object. Here updateIndex and count are
            // null, which signals a full replace.
            val newList = mutableListOf<CommonBaseMarketViewModel>()
            if (mappedItems.isNotEmpty()) {
                newList.add(ScrollHeaderViewModel(getSortKey()))
            }
            newList.addAll(mappedItems)
            dataObj = IndexEtfListViewData(newList, null, null, show)
        }

        data.value = dataObj
    }

    private fun applyLearnCodes(codes: List<LearnCodeInfo>?) {
        // The same map instance is cleared and reused. A null tagCode is skipped, and with
        // duplicate tag codes the later entry wins.
        val map = learnCodes.value.orElse(mutableMapOf())
        map.clear()
        codes?.forEach { info ->
            info.tagCode?.let { tagCode ->
                map[tagCode] = info
            }
        }
        learnCodes.postValue(map)
    }
}
