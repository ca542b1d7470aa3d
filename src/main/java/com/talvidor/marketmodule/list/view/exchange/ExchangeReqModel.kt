/*
 * Loads one exchange rank list through getExchangeGainers. It builds query parameters from the
 * rank type, optional order and direction, page size and current page. onDataLoadFinish turns a
 * successful response into view models, adding a scroll header on the first page, and replaces the
 * model's items. It also refreshes the tab list and the hasMore flag, then notifies the UI whether
 * or not the request succeeded. Setters must be called before a request for their values to be
 * sent.
 */
package com.talvidor.marketmodule.list.view.exchange

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.networkapi.logging.CollectionUtils
import java.util.ArrayList

class ExchangeReqModel(regionId: Int, private val pageSize: Int = 20, private val isDetail: Boolean = false) :
    BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse>(regionId) {
    private var order: String? = null
    private var rankDetail: RankDetailBean? = null
    private var rankType: String = ""
    /**
     * Direction is sent only together with an order. It keeps its last value between requests.
     */
    private var direction: Int = 1
    private var tabs: ArrayList<MarketCommonTabBean> = arrayListOf()
    fun setRankType(rankType: String) {
        this.rankType = rankType
    }

    fun setOrder(order: String?) {
        this.order = order
    }

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    fun getTabs(): ArrayList<MarketCommonTabBean> {
        return tabs
    }

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        params["regionId"] = tabId.toString()
        params["pageSize"] = pageSize.toString()
        // The rankType parameter is omitted while no rank type has been set.
        if (!CollectionUtils.isEmpty(rankType)) params["rankType"] = rankType

        // With order null, neither order nor direction is sent. With order "x" and direction 1,
        // both "order=x" and "direction=1" are added.
        order?.let {
            params["order"] = it
            params["direction"] = direction.toString()
        }
        params["pageIndex"] = currentPage.toString()
        mApiService.getExchangeGainers(params)
    }

    fun getCategory(): Int {
        return 1
    }

    override fun onDataLoadFinish(
        requestFirstPage: Boolean,
        code: Int,
        msg: String?,
        data: MarketRankResponse?
    ) {
        if (code == 1 && data != null) {
            val uiList = ArrayList<CommonBaseMarketViewModel>()
            // Every successful response replaces the previous items rather than appending to them.
            if (items.isNotEmpty()) {
                items.clear()
            }
            if (data.data.isNullOrEmpty().not()) {
                // Only the first page gets the header row and a fresh rankDetail.
                if (requestFirstPage) {
                    uiList.add(ScrollHeaderViewModel(data.rankType))
                    updateRankDetail(data)
                }
                val listData =
                    data.data?.mapNotNull {
                        // Entries for which createRankItem returns null are dropped, so uiList can
                        // be shorter than data.data.
                        ExchangeMarketCardViewModel.RankItemViewModel.createRankItem(it, data.rankType, isDetail)
                    }

                listData?.let { uiList.addAll(it) }
            }
            // An empty or missing tabs list in the response keeps the tabs already held.
            if (data.tabs.isNullOrEmpty().not()) {
                tabs.clear()
                tabs.addAll(data.tabs!!)
            }
            items.addAll(uiList)
            hasMore = data.hasMore
        }
        // This runs on failure too. In that case items keeps its earlier content, and the empty
        // flag reflects it.
        sendMessageToUI(code, msg, items.isNullOrEmpty(), requestFirstPage, hasNextPage())
    }

    private fun updateRankDetail(response: MarketRankResponse) {
        // rankDetail records the rank subtype and the response's latest update time from the first
        // page.
        rankDetail = RankDetailBean().apply {
            subType = response.rankType
            timeStamp = response.latestUpdateTime
        }
    }

    fun getHasMore(): Boolean {
        return hasMore
    }
}
