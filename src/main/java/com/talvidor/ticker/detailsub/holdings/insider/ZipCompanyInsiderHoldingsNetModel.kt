/*
 * Combines two requests for one ticker, the paged holdings list and the detail data, into one
 * BaseModel that notifies its own listeners. It listens to both child models. onLoadFinish records
 * the holdings result in responseData and sets per-source loaded flags, and sendMessageToUI fires
 * with the holdings outcome once both flags are set. load and refresh clear the flags first, while
 * loadMore, changeSort and selectTab touch only the holdings model, so their completions notify on
 * their own.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.CompanyInsiderDetailData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.BaseResponseDataV2
import com.talvidor.ticker.detailsub.holdings.HoldingItem

class ZipCompanyInsiderHoldingsNetModel(private val tickerId: String) : BaseModel<Any>(), BaseModel.ModelListener {

    private val holdingsModel: GetCompanyInsiderHoldingsModel
    private val detailModel: CompanyInsiderHoldingsDetailNetModel
    private val holdingList = ArrayList<HoldingItem>()
    private var detail: CompanyInsiderDetailData? = null
    /**
     * A read-only view of holdingList; callers see later changes to it.
     */
    val holdings: List<HoldingItem> get() = holdingList
    val detailData: CompanyInsiderDetailData? get() = detail
    private var detailLoaded: Boolean = false
    private var holdingsLoaded: Boolean = false
    private var selectedTabId: String? = null
    private val responseData = BaseResponseDataV2()

    init {
        holdingsModel = GetCompanyInsiderHoldingsModel(tickerId)
        holdingsModel.register(this)
        detailModel = CompanyInsiderHoldingsDetailNetModel()
        detailModel.tickerId = tickerId
        detailModel.register(this)
    }

    private fun getHoldingsModel(): GetCompanyInsiderHoldingsModel {
        // Pushes the current tab id before every use, so each request carries the latest
        // selection.
        holdingsModel.setSelectedId(selectedTabId)
        return holdingsModel
    }

    override fun onLoadFinish(param: BaseModel<*>?, code: Int, msg: String?, empty: Boolean, first: Boolean, hasMore: Boolean) {
        if (param == holdingsModel) {
            responseData.model = param
            responseData.responseCode = code
            responseData.prompt = msg
            responseData.isEmpty = empty
            responseData.isFirstPage = first
            responseData.hasNextPage = hasMore
            holdingsLoaded = true
            updateHoldings(code, first)
        } else if (param == detailModel) {
            // The detail model's own code and message are never reported; the outcome sent is the
            // stored holdings one, even when detail finishes last.
            detailLoaded = true
            updateDetailData()
        }
        // The UI is notified only after both the holdings list and the detail data have finished loading.
        if (holdingsLoaded && detailLoaded) {
            sendMessageToUI(responseData.responseCode, responseData.prompt, responseData.isEmpty, responseData.isFirstPage, responseData.hasNextPage)
        }
    }

    private fun updateDetailData() {
        detail = detailModel.getDetailData()
    }

    private fun updateHoldings(code: Int, first: Boolean) {
        // A failed page leaves the list as it was; a first page replaces it and later pages
        // append.
        if (code != 1) return
        if (first) {
            holdingList.clear()
            holdingList.addAll(getHoldingsModel().resultViewModelList)
        } else {
            holdingList.addAll(getHoldingsModel().resultViewModelList)
        }
    }

    private fun resetLoadState() {
        detailLoaded = false
        holdingsLoaded = false
    }

    override fun refresh() {
        resetLoadState()
        getHoldingsModel().refresh()
        detailModel.refresh()
    }

    override fun load() {
        resetLoadState()
        getHoldingsModel().load()
        detailModel.load()
    }

    override fun cancel() {
        getHoldingsModel().cancel()
        detailModel.cancel()
    }

    override fun getCacheFileName(): String? = null

    fun loadMore() {
        getHoldingsModel().loadMore()
    }

    fun changeSort(key: String?, type: Int) {
        getHoldingsModel().changeSort(key, type)
        // Cancels any request in flight, then reloads from the first page with the new sort.
        getHoldingsModel().cancel()
        getHoldingsModel().refresh()
    }

    fun selectTab(tabBean: MarketCommonTabBean) {
        // Because the list is cleared here, a failed first page for the new tab leaves it empty.
        holdingList.clear()
        selectedTabId = tabBean.id
        getHoldingsModel().cancel()
        getHoldingsModel().refresh()
    }
}
