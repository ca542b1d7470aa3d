package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InsiderListResponse
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Pages through a company's insider transactions for the selected tab ("0" all, "1" bought, "2"
 * sold), sorted by sortKey in sortType's direction (1 ascending, -1 descending).
 */
class GetCompanyInsiderHoldingsModel(private val tickerId: String) :
    FastjsonMultiPageModel<FastjsonQuoteGwInterface, InsiderListResponse>() {

    /**
     * The rows of the page loaded last. A first page starts with the header row of the table.
     */
    val resultViewModelList = ArrayList<HoldingItem>()
    private var selectedId: String? = null
    private var sortKey: String? = null
    private var sortType: Int = 1
    private var hasMore = false

    fun setSelectedId(selectedId: String?) {
        this.selectedId = selectedId
    }

    /**
     * Takes effect with the next refresh.
     */
    fun changeSort(key: String?, type: Int) {
        this.sortKey = key
        this.sortType = type
    }

    fun loadMore() {
        loadNextPage()
    }

    override fun hasNextPage(): Boolean = hasMore

    override fun sendNetworkRequest() {
        val params = HashMap<String, Any?>()
        params["tickerId"] = tickerId
        params["type"] = selectedId
        params["sortKey"] = sortKey
        params["direction"] = sortType
        params["pageIndex"] = currentPage
        params["pageSize"] = pageSize
        mApiService.getInsiderList(JsonUtils.mapToJson(params).toRequestBody(MediaTypes.JSON))
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, data: InsiderListResponse?) {
        resultViewModelList.clear()
        val list = data?.data.orEmpty()
        if (code == 1) {
            if (isFirstPage) {
                resultViewModelList.add(HoldingItem())
            }
            list.forEach { resultViewModelList.add(InsiderHoldingItem(it)) }
            // A full page means there may be another one.
            hasMore = list.size >= pageSize
        }
        sendMessageToUI(code, msg, list.isEmpty(), isFirstPage, hasMore)
    }
}
