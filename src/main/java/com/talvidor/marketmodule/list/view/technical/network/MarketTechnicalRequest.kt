/*
 * Builds the paged technical-rank request for one tab and turns each reply into the list rows the
 * market tab shows. Callers set the filter fields before a load. sendNetworkRequest copies those
 * fields, plus the current page and page size, into a query map for getTechnicalRank. The reply
 * arrives in onDataLoadFinish, which keeps the first page's response, puts a header row before
 * that page's rows, converts each bean into a ticker row and reports the outcome to the UI.
 */
package com.talvidor.marketmodule.list.view.technical.network

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.view.technical.MarketTechnicalConvertUtils
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.networkapi.logging.CollectionUtils

class MarketTechnicalRequest(regionId: Int) :
    BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse>(regionId) {
    /**
     * Set only from a successful, non-empty first page, so later pages never replace it.
     */
    private var response: MarketRankResponse? = null

    var rankType: String? = null
    var direction: String = "-1"
    var secDirection: String = "-1"
    var order: String = "score"
    var secOrder: String? = "volume"
    var type: String? = null

    fun getResponse(): MarketRankResponse? {
        return response
    }

    override fun sendNetworkRequest() {
        // A LinkedHashMap keeps the keys in insertion order, and a null rankType, secOrder or type
        // leaves its key out.
        val map = LinkedHashMap<String, String>()
        rankType?.let { map["rankType"] = it }
        map["direction"] = direction
        map["secDirection"] = secDirection
        map["order"] = order
        secOrder?.let { map["secOrder"] = it }
        type?.let {
            // Matching ignores case, so "Bullish" sends type=1, and any other value sends no type
            // key at all.
            when {
                it.equals("bullish", true) -> map["type"] = "1"
                it.equals("bearish", true) -> map["type"] = "2"
                it.equals("neutral", true) -> map["type"] = "3"
            }
        }
        map["pageIndex"] = currentPage.toString()
        map["pageSize"] = pageSize.toString()
        mApiService.getTechnicalRank(tabId.toString(), map)
    }

    override fun onDataLoadFinish(
        isFirstPage: Boolean,
        code: Int,
        msg: String?,
        response: MarketRankResponse?
    ) {
        if (code == 1 && response != null) {
            val itemList = ArrayList<CommonBaseMarketViewModel>()
            if (!CollectionUtils.isEmpty(response.data)) {
                if (isFirstPage) {
                    this.response = response
                    itemList.add(ScrollHeaderViewModel(response.rankType))
                }
                // Beans the converter turns into null are dropped, so a page can yield fewer rows
                // than it has data entries.
                for (bean in response.data) {
                    val ticker = MarketTechnicalConvertUtils.convertTicker(bean, response.rankType)
                    if (ticker != null) {
                        itemList.add(ticker)
                    }
                }
            }
            // Items are replaced, not appended, so after this they hold only the rows built from
            // this reply.
            items.clear()
            items.addAll(itemList)
            hasMore = response.hasMore
        }
        // Runs on failure too, and then items and hasMore keep their earlier values.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage())
    }

    /**
     * Makes the inherited check public without changing what it returns.
     */
    public override fun hasNextPage(): Boolean {
        return super.hasNextPage()
    }
}
