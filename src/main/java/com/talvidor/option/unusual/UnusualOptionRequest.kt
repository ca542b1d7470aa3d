/*
 * Pages through the unusual options list for one region and rank type. sendNetworkRequest posts
 * the filters as a JSON body. onDataLoadFinish stores the reply, rebuilds items and tabs, and
 * reports the result to the UI. The filter fields and rankType are plain vars read when the
 * request is sent, so callers must set them before the next load.
 */
package com.talvidor.option.unusual

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.option.unusual.net.IUnusualQuoteGwInterface
import com.talvidor.option.unusual.pojo.UnusualOptionResponse
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class UnusualOptionRequest(regionId: Int, var rankType: String) :
    BaseMarketTabModel<IUnusualQuoteGwInterface, UnusualOptionResponse>(regionId) {
    var order: String? = null
    var direction: String? = null
    var volume: String? = null
    var close: String? = null
    var marketValue: String? = null

    var latestUpdateTime = 0L
        private set
    var hasOpraPermission: Boolean = false
        private set

    var response: UnusualOptionResponse? = null
        private set

    /**
     * Every value is sent as a string, and each optional filter is left out of the body while it
     * is null.
     */
    override fun sendNetworkRequest() {
        val requestParams = mutableMapOf<String, String>()
        // tabId holds the region here; updateRegionId writes the same field.
        requestParams["regionId"] = tabId.toString()
        order?.let { order ->
            requestParams["order"] = order
        }
        requestParams["pageIndex"] = currentPage.toString()
        requestParams["pageSize"] = pageSize.toString()
        requestParams["rankType"] = rankType

        direction?.let { requestParams["direction"] = it }
        volume?.let { requestParams["volume"] = it }
        close?.let { requestParams["close"] = it }
        marketValue?.let { requestParams["marketValue"] = it }
        val body: RequestBody =
            JsonUtils.toDisableHttpEscapingJson(requestParams).toRequestBody(MediaTypes.APPLICATION_JSON)
        apiService.getUnusualOptionList(body)
    }

    /**
     * response and hasMore are updated whatever the code is, so a load that returns null data ends
     * paging.
     */
    override fun onDataLoadFinish(refresh: Boolean, code: Int, msg: String?, data: UnusualOptionResponse?) {
        response = data
        hasMore = data != null && data.hasMore

        // Only code 1 with non-null data replaces items; any other outcome leaves items as they
        // were.
        if (code == 1 && data != null) {
            // items is cleared on each successful load, so after a later page it holds only that
            // page's rows.
            items.clear()
            latestUpdateTime = data.latestUpdateTime
            hasOpraPermission = data.hasOpraPermission
            if (refresh) {
                tabs.clear()
                data.tabs?.let {
                    tabs.addAll(it)
                }
            }

            val listWithMark = mutableListOf<CommonBaseMarketViewModel>()
            val unusualOptionList = data.data
            if (!unusualOptionList.isNullOrEmpty()) {
                // The header row is added only on refresh, and only when rows exist.
                if (refresh) {
                    listWithMark.add(
                        ScrollHeaderViewModel(data.rankType)
                    )
                }
                val listWithTicker = data.data?.map {
                    // Rows built here start with an empty id and take their data from updateFrom.
                    val item = UnusualOptionItem("")
                    item.updateFrom(it)
                    item.handleShowValues(it, data.rankType)
                    item
                }
                listWithTicker?.let { listWithMark.addAll(it) }
            }

            if (listWithMark.isNotEmpty()) {
                items.addAll(listWithMark)
            }
        }
        sendMessageToUI(code, msg, items.isNullOrEmpty(), refresh, hasNextPage())
    }

    fun updateRegionId(regionId: Int) {
        this.tabId = regionId
    }

    val tabs = ArrayList<MarketCommonTabBean>()
    override fun getFirstPageIndex(): Int {
        return 1
    }
}
