/*
 * Requests pages of CBOE option rankings and turns each response into list view models. Callers
 * set the rank type and an optional order and direction; the base model then drives
 * sendNetworkRequest and passes the result to onDataLoadFinish. That method rebuilds items,
 * accumulates raw option beans across pages, refreshes the tabs, the permission flag and the
 * update time, and notifies the UI. isDetail decides which columns each row gets.
 */
package com.talvidor.marketmodule.list.view.cboe

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketOptionBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketTopOptionResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel
import com.talvidor.networkapi.logging.CollectionUtils

class CboeOptionReqModel(
    regionId: Int,
    private val pageSize: Int = 20,
    private val isDetail: Boolean = false,
) : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketTopOptionResponse>(regionId) {

    private var rankType: String = ""

    private var order: String? = null
    private var direction: Int = 1

    private var rankDetail: RankDetailBean? = null

    private val tabList = ArrayList<MarketCommonTabBean>()
    private val optionItems = ArrayList<MarketOptionBean>()

    /** OPRA 权限标记，取自最近一次成功的响应 */
    var hasOpraPermission: Boolean = false
        private set

    private var latestUpdate = 0L

    fun setRankType(rankType: String) {
        this.rankType = rankType
    }

    fun setOrder(order: String?) {
        this.order = order
    }

    fun setDirection(direction: Int) {
        this.direction = direction
    }

    fun tabs() = tabList

    fun optionList() = optionItems
    fun getLatestUpdate() = latestUpdate

    fun hasMoreData() = hasMore

    override fun sendNetworkRequest() {
        val params = LinkedHashMap<String, String>().apply {
            this["regionId"] = tabId.toString()
            this["pageSize"] = pageSize.toString()
            if (!CollectionUtils.isEmpty(rankType)) {
                // Only the text after the first dot is sent, so "cboe.topGainer" becomes
                // "topGainer". With no dot, indexOf gives -1, substring(0) keeps the whole string,
                // and "topGainer" stays "topGainer".
                val splitIndex = rankType.indexOf(".")
                this["rankType"] = rankType.substring(splitIndex + 1)
            }
            // Direction is sent only together with a non-null order; it defaults to 1.
            order?.let {
                this["order"] = it
                this["direction"] = direction.toString()
            }

            this["pageIndex"] = currentPage.toString()
        }

        mApiService.getCboeGainers(params)
    }

    override fun onDataLoadFinish(
        isFirstPage: Boolean,
        errorCode: Int,
        msg: String?,
        data: MarketTopOptionResponse?
    ) {
        // Only errorCode 1 with a body is applied. Any other result leaves the stored state as it
        // is, but the UI is still notified.
        if (errorCode == 1 && data != null) {
            val mList = mutableListOf<CommonBaseMarketViewModel>()
            // After each success, items holds only this response's view models, while optionItems
            // keeps growing across pages until the next first page.
            items.clear()
            hasOpraPermission = data.hasOpraPermission
            latestUpdate = data.latestUpdateTime
            if (!data.data.isNullOrEmpty()) {
                // A true isFirstPage starts a fresh list: it adds a header and discards earlier
                // options. A false one appends this page.
                if (isFirstPage) {
                    mList.add(ScrollHeaderViewModel(data.rankType))
                    updateRankDetail(data)
                    optionItems.clear()
                }
                optionItems.addAll(data.data ?: emptyList())
                val setList = mutableListOf<CboeOptionBlock.CboeRowItem>()
                // The tab key is rebuilt with the "cboe." prefix so that firstValue's comparison
                // matches; rankType "topGainer" becomes "cboe.topGainer" and produces the
                // change-ratio column.
                data.data!!.forEach { optionBean ->
                    val item = CboeOptionBlock.CboeRowItem.create(
                        optionBean,
                        "cboe." + data.rankType,
                        isDetail
                    )
                    item?.let { setList.add(it) }
                }
                mList.addAll(setList)
            }
            // Tabs are replaced only when the response carries a non-empty list; otherwise the
            // previous tabs are kept.
            if (!data.tabs.isNullOrEmpty()) {
                tabList.clear()
                tabList.addAll(data.tabs!!)
            }
            items.addAll(mList)
            hasMore = data.hasMore
        }

        // The empty flag reflects items after this response, or the unchanged items when the
        // response failed.
        sendMessageToUI(errorCode, msg, items.isEmpty(), isFirstPage, hasNextPage())
    }

    private fun updateRankDetail(response: MarketTopOptionResponse) {
        rankDetail = RankDetailBean().apply {
            this.subType = response.rankType
            this.timeStamp = response.latestUpdateTime
        }
    }

    fun pageStep(): Int = 1
}
