/*
 * Builds paged OTC ranking requests and turns each response into row view models for a listener.
 * sendNetworkRequest assembles the query from the sort and rank fields that callers set
 * beforehand. onDataLoadFinish stores the page's rows in items, along with the tabs and the
 * permission flag, and then notifies the UI. items holds only the most recently loaded page, so a
 * listener has to collect pages itself.
 */
package com.talvidor.marketmodule.otc.rank.detail.list

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.marketmodule.otc.rank.OtcRankCard
import com.talvidor.networkapi.logging.CollectionUtils

class MarketOTCListReqModel(
    regionId: Int,
    private val pageSize: Int = 20,
    private val isDetail: Boolean = false,
) : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse>(regionId) {

    companion object

    /**
     * When this is null, neither order nor direction is sent, whatever sortDirection holds.
     */
    var sortOrder: String? = null
    var sortDirection: Int = 1
    var rankType: String = ""
    var rankDetail: RankDetailBean? = null

    private var latestUpdateTime = 0L
    val tabs = arrayListOf<MarketCommonTabBean>()
    /**
     * Stays true until a successful response reports otherwise.
     */
    private var _hasOtcPermission: Boolean = true
    val hasOtcPermission get() = _hasOtcPermission


    override fun sendNetworkRequest() {
        val request = linkedMapOf<String, String>()
        request["regionId"] = tabId.toString()
        request["pageSize"] = pageSize.toString()
        // The rankType parameter is added only when CollectionUtils.isEmpty rejects the value.
        if (!CollectionUtils.isEmpty(rankType)) {
            request["rankType"] = rankType
        }
        sortOrder?.let {
            request["order"] = it
            request["direction"] = sortDirection.toString()
        }
        request["pageIndex"] = currentPage.toString()
        mApiService.getOTCList(request)
    }

    override fun onDataLoadFinish(first: Boolean, code: Int, msg: String?, data: MarketRankResponse?) {
        if (code == 1 && data != null) {
            val dataList = arrayListOf<CommonBaseMarketViewModel>()
            // items is cleared on every successful response, so it ends up holding just this page;
            // a failure leaves the previous page in place.
            items.clear()
            this.latestUpdateTime = data.latestUpdateTime
            this._hasOtcPermission = data.hasOtcPermission
            if (data.data?.isNotEmpty() == true) {
                // The header row is added only on the first page, and only when that page has
                // rows.
                if (first) {
                    dataList.add(ScrollHeaderViewModel(data.rankType))
                    // Only the first page records the rank type and update time
                    createRankDetailBean(data)
                }
                data.data?.mapNotNull { OtcRankCard.RankRowViewModel.fromItemBean(it, data.rankType) }
                    ?.let { dataList.addAll(it) }
            }
            // An empty or missing tab list keeps the tabs from earlier responses.
            data.tabs?.let {
                if (it.isNotEmpty()) {
                    tabs.clear()
                    tabs.addAll(it)
                }
            }
            items.addAll(dataList)
            hasMore = data.hasMore
        }
        // This is called for failures too, and its empty flag then reflects whatever items still
        // holds.
        sendMessageToUI(code, msg, items.isNullOrEmpty(), first, hasNextPage())
    }

    private fun createRankDetailBean(data: MarketRankResponse) {
        val rankDetailBean = RankDetailBean()
        rankDetailBean.subType = data.rankType
        rankDetailBean.timeStamp = data.latestUpdateTime
        this.rankDetail = rankDetailBean
    }

    fun hasMoreData(): Boolean = hasMore

    /**
     * Paging for this request starts at index 1.
     */
    override fun getFirstPageIndex(): Int = 1

}
