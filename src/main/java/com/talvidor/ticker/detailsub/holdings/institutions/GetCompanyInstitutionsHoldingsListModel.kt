package com.talvidor.ticker.detailsub.holdings.institutions

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionListResponse
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.detailsub.holdings.HoldingItem
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Pages (from page 1) through the institutions holding a company for the selected tab ("0" all,
 * "2" increased, "3" decreased), sorted by sortKey ("1" shares held, "2" changed shares) in the
 * direction given (1 ascending, -1 descending).
 */
class GetCompanyInstitutionsHoldingsListModel(private val tickerId: String) :
    FastjsonMultiPageModel<FastjsonQuoteGwInterface, InstitutionListResponse>() {

    /**
     * The rows of the page loaded last. A first page starts with the header row of the table.
     */
    val resultViewModelList = ArrayList<HoldingItem>()
    var sortKey: String? = null
        private set
    private var direction: Int = 1
    private var tabId: String? = null
    private var hasMore = true

    /**
     * The page the next loadNextPage asks for; a page loaded elsewhere (the merged first load)
     * moves it on.
     */
    var lastRunTime: Int
        get() = currentPage + 1
        set(value) {
            currentPage = value - 1
        }

    override fun getFirstPageIndex(): Int = 1

    fun setTabId(tabId: String?) {
        this.tabId = tabId
    }

    /**
     * Takes effect with the next refresh.
     */
    fun setSort(key: String?, direction: Int) {
        this.sortKey = key
        this.direction = direction
    }

    override fun hasNextPage(): Boolean = hasMore

    override fun sendNetworkRequest() {
        val params = HashMap<String, Any?>()
        params["tickerId"] = tickerId
        params["type"] = tabId
        params["sortKey"] = sortKey
        params["direction"] = direction
        params["pageIndex"] = currentPage
        params["pageSize"] = pageSize
        mApiService.queryInstitutionList(JsonUtils.mapToJson(params).toRequestBody(MediaTypes.JSON))
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, data: InstitutionListResponse?) {
        val list = data?.data.orEmpty()
        if (code == 1) {
            resultViewModelList.clear()
            if (isFirstPage) {
                resultViewModelList.add(HoldingItem())
            }
            list.forEach { resultViewModelList.add(InstitutionalHoldingItem(it)) }
            // A full page means there may be another one.
            hasMore = list.size >= pageSize
        }
        sendMessageToUI(code, msg, list.isEmpty(), isFirstPage, hasMore)
    }
}
