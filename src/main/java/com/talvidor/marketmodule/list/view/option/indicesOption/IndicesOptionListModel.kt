/*
 * Loads index option rows page by page for one region and turns each response into list items for
 * the UI. sendNetworkRequest writes the base's current page into shared query parameters before
 * calling the API. onDataLoadFinish then copies the update time, permission and tabs from a
 * successful response. On refresh it resets the accumulated optionList and starts items with a
 * scroll header. It reports the outcome and whether another page exists to the UI.
 */
package com.talvidor.marketmodule.list.view.option.indicesOption

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketTopOptionResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.topoption.TopOptionListItem
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel

class IndicesOptionListModel(regionId: Int, pageIndex: Int? = 1,pageSize: Int? = 20)
    : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketTopOptionResponse>(regionId){

    var pageIndex: Int? = pageIndex
        private set

    /**
     * Shared by every request: regionId and pageSize are fixed at construction, and pageIndex is
     * rewritten before each call.
     */
    private val queryParams: MutableMap<String, String> = mutableMapOf()
    private var tabs: ArrayList<MarketCommonTabBean> = arrayListOf()

    /**
     * Raw options collected across every loaded page since the last refresh; the share action
     * reads from it.
     */
    val optionList = arrayListOf<MarketOptionBean>()

    /**
     * Holds the update time from the last successful response, or 0 before any.
     */
    val latestUpdateTime: Long
        get() = latestUpdate

    val hasOpraPermission: Boolean
        get() = hasPermission

    private var latestUpdate: Long = 0L
    private var hasPermission :Boolean = false
    /**
     * Makes the base's hasMore public; onDataLoadFinish sets it from each successful response.
     */
    val hasMore: Boolean
        get() = super.hasMore


    init {
        queryParams["regionId"] = "$regionId"
        queryParams["pageSize"] = "$pageSize"
    }

    override fun sendNetworkRequest() {
        // The page counter of the multi-page base, so loadNextPage asks for the next page.
        queryParams["pageIndex"] = "$currentPage"
        mApiService.getIndicesOptionList(queryParams)
    }


    override fun onDataLoadFinish(isRefresh: Boolean, code: Int, msg: String?, data: MarketTopOptionResponse?) {
        var entranceList = arrayListOf<CommonBaseMarketViewModel>()
        // Only code 1 with a body counts as success; in any other case items, optionList and tabs
        // stay as they were, and the UI still gets the code and message.
        if (code == 1 && data != null) {
            // Items holds only this response's rows. Page 1 with 20 rows on refresh gives 21
            // items, counting the header; page 2 with 20 rows gives 20 items, while optionList
            // grows to 40.
            items.clear()
            latestUpdate = data.latestUpdateTime
            hasPermission = data.hasOpraPermission
            // Tabs are replaced only when the response carries some, so an empty tab list keeps
            // the earlier ones.
            if (!data.tabs.orEmpty().isNullOrEmpty()) {
                tabs.clear()
                tabs.addAll(data.tabs.orEmpty())
            }
            if (!data.data.orEmpty().isNullOrEmpty()) {
                if (isRefresh) {
                    entranceList.add(ScrollHeaderViewModel(data.rankType))
                    optionList.clear()
                }
                optionList.addAll(data.data.orEmpty())
                // Options for which createRow returns null are kept in optionList but get no row.
                entranceList.addAll(data.data.orEmpty().mapNotNull {
                    TopOptionListItem.TopOptionRowItem.createRow(it, "topOption.totalVolume", true)
                })
            }
            items.addAll(entranceList)
            super.hasMore = data.hasMore
        }
        sendMessageToUI(code, msg, items.isNullOrEmpty(), isRefresh, hasNextPage())
    }
}
