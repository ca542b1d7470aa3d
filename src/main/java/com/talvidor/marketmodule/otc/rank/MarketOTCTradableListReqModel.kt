/*
 * Pages through the tradable OTC rank list for one region. sendNetworkRequest builds ordered query
 * parameters from rankType, order, direction and the current page. onDataLoadFinish turns the
 * reply into row view models. Callers set rankType, and optionally order and direction, before a
 * load; direction is sent only when an order is set. On a successful reply the items are replaced,
 * tabs are replaced only if the reply has some, and hasMore is copied. The UI is notified on every
 * reply, failures included.
 */
package com.talvidor.marketmodule.otc.rank

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.networkapi.logging.CollectionUtils

class MarketOTCTradableListReqModel(
    regionId: Int,
    private val pageSize: Int = 20,
    private val isDetail: Boolean = false,
) : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse>(regionId) {
    var rankType = ""
    var order: String? = null
    var direction = 1
    private var rankDetail: RankDetailBean? = null
    private var latestUpdateTime: Long = 0
    val tabList = ArrayList<MarketCommonTabBean>()

    fun hasMore() = hasMore
    fun getCategory(): Int {
        return 1
    }

    override fun sendNetworkRequest() {
        val keyValues = LinkedHashMap<String, String>()

        keyValues["regionId"] = tabId.toString()

        keyValues["pageSize"] = pageSize.toString()

        // An empty rankType leaves the parameter out entirely instead of sending a blank value.
        if (!CollectionUtils.isEmpty(rankType)) {
            keyValues["rankType"] = rankType
        }
        order?.let {
            keyValues["order"] = it
            keyValues["direction"] = direction.toString()
        }
        keyValues["pageIndex"] = currentPage.toString()

        mApiService.getTradeableOTCList(keyValues)
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, responseData: MarketRankResponse?) {
        // A code other than 1, or a null body, keeps the previous items, tabs and hasMore; only
        // the message is passed on.
        if (code == 1 && responseData != null) {
            val tmpList: ArrayList<CommonBaseMarketViewModel> = ArrayList()
            // Clearing first makes each reply replace the list instead of adding to it. For
            // example, page 2 with 20 rows leaves 20 items, not 40.
            items.clear()
            latestUpdateTime = responseData.latestUpdateTime
            // Empty or null data leaves items empty, so the UI is told the list is empty.
            if (!responseData.data.isNullOrEmpty()) {
                // The scroll header row and the rank detail are built only for the first page
                // responses.
                if (isFirstPage) {
                    tmpList.add(ScrollHeaderViewModel( responseData.rankType))
                    updateRankDetail(responseData)
                }
                // Any rows for which fromItemBean returns null are dropped, so the row count can
                // be lower than the reply's data size.
                val tmpOtc = responseData.data!!.mapNotNull { OtcRankCard.RankRowViewModel.fromItemBean(it, responseData.rankType) }
                tmpList.addAll(tmpOtc)
            }
            if (!responseData.tabs.isNullOrEmpty()) {
                tabList.clear()
                tabList.addAll(responseData.tabs!!)
            }
            items.addAll(tmpList)
            hasMore = responseData.hasMore
        }
        // The empty flag and next-page flag are taken from the state after this reply is applied.
        sendMessageToUI(
            code,
            msg,
            items.isNullOrEmpty(),
            isFirstPage,
            hasNextPage()
        )


    }

    /**
     * Records the rank type and update time from a first-page reply.
     */
    private fun updateRankDetail(data: MarketRankResponse) {
        val rank = RankDetailBean()
        rank.subType = data.rankType
        rank.timeStamp = data.latestUpdateTime
        rankDetail = rank
    }
}
