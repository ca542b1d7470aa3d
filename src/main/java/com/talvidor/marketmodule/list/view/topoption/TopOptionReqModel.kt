/*
 * Loads pages of a top-option ranking and turns them into list rows. A rank type must be set
 * first: sendNetworkRequest sends it without its prefix, together with the current page.
 * onDataLoadFinish stores the update time, permission, tabs and raw option data, builds a header
 * and rows into the base items list, and then reports to the UI.
 */
package com.talvidor.marketmodule.list.view.topoption

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketTopOptionResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.networkapi.logging.CollectionUtils

class TopOptionReqModel(
    regionId: Int,
    pageSize: Int = 20,
    private val isDetail: Boolean = false
) : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketTopOptionResponse>(regionId) {
    /**
     * regionId and pageSize are fixed at construction; rankType and pageIndex are overwritten on
     * each request, so the map never grows past four keys.
     */
    private val params: MutableMap<String, String> = LinkedHashMap()
    private var rankType = ""
    val tabs = ArrayList<MarketCommonTabBean>()
    val dataList = ArrayList<MarketOptionBean>()
    var hasOpraPermission = false
        private set
    var latestUpdateTime = 0L
        private set
    val hasMore: Boolean
        get() = super.hasMore

    init {
        this.params["regionId"] = regionId.toString()
        this.params["pageSize"] = pageSize.toString()
    }
    fun setRankType(rankType: String) {
        this.rankType = rankType
    }

    override fun sendNetworkRequest() {
        // With no rank type no request goes out, and the UI is told code 0, empty, refresh and no
        // next page.
        if (CollectionUtils.isEmpty(rankType)) {
            sendMessageToUI(0, "", true, true, false)
            return
        }
        // the rank type is sent without its prefix up to the first "."
        val dotIndex = rankType.indexOf(".")
        // For example "topOption.volume" sends "volume"; with no dot indexOf gives -1, so the
        // whole string is sent.
        val substring = rankType.substring(dotIndex + 1 )
        this.params["rankType"] = substring;
        this.params["pageIndex"] = currentPage.toString();
        mApiService.getTopOptionRank(params)
    }

    override fun onDataLoadFinish(isRefresh: Boolean, responseCode: Int, message: String?, response: MarketTopOptionResponse?) {
        if (responseCode == 1 && response != null) {
            val list = ArrayList<CommonBaseMarketViewModel>()
            // Cleared on every successful response, load-more included, so items holds only this
            // page's rows while dataList keeps adding across pages until a refresh.
            items.clear()
            latestUpdateTime = response.latestUpdateTime
            hasOpraPermission = response.hasOpraPermission
            if(!response.tabs.isNullOrEmpty()) {
                tabs.clear()
                tabs.addAll(response.tabs.orEmpty())
            }
            if (!response.data.isNullOrEmpty()) {
                if (isRefresh) {
                    list.add(ScrollHeaderViewModel(response.rankType))
                    dataList.clear()
                }
                dataList.addAll(response.data.orEmpty())
                val rowItems = arrayListOf<CommonBaseMarketViewModel>()
                response.data.orEmpty().forEach {
                    // Options that createRow maps to null are dropped, so items can be shorter
                    // than the response's data.
                    TopOptionListItem.TopOptionRowItem.createRow(it, "topOption.${response.rankType}", isDetail)?.let {
                        rowItems.add(it)
                    }
                }
                list.addAll(rowItems)
            }
            items.addAll(list)
            super.hasMore = response.hasMore;
        }
        sendMessageToUI(responseCode, message, this.items.isNullOrEmpty(), isRefresh, hasNextPage())
    }
}
