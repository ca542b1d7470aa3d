/*
 * Loads a company's institutional holdings overview and the first page of its institutions list
 * side by side, and reports to its own listeners only once both sub-models have answered. It
 * registers itself as listener on both sub-models at construction. refresh clears the two loaded
 * flags and restarts both loads, and onLoadFinish records each answer as it comes in. The message
 * it sends carries the list's code, prompt, empty and more flags, with true for the first-page
 * flag. The overview is read from holdingDetails.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.company.InstitutionalHoldingDetailsBean
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel
import com.talvidor.ticker.detailsub.holdings.HoldingItem

/**
 * The first load of the institutions page: the holdings overview and the first page of the
 * institutions list together. Listeners hear once, when both have reported, with the list's code
 * and paging flags.
 */
class MergeCompanyInstitutionsHoldingModel(tickerId: String) : BaseModel<Any>(), BaseModel.ModelListener {

    private val detailModel = HoldDetailModel(tickerId)
    private val listModel = GetCompanyInstitutionsHoldingsListModel(tickerId)
    private var detailLoaded = false
    private var listLoaded = false
    private var listCode = 0
    private var listPrompt: String? = null
    private var listEmpty = true
    private var listHasMore = false

    var holdingDetails: InstitutionalHoldingDetailsBean? = null
        private set
    /**
     * Read from the list model on each access.
     */
    val resultViewModelList: List<HoldingItem> get() = listModel.resultViewModelList
    val sortKey: String? get() = listModel.sortKey

    init {
        detailModel.register(this)
        listModel.register(this)
    }

    override fun refresh() {
        detailLoaded = false
        listLoaded = false
        detailModel.refresh()
        listModel.refresh()
    }

    override fun cancel() {
        detailModel.cancel()
        listModel.cancel()
    }

    override fun onLoadFinish(model: BaseModel<*>?, code: Int, prompt: String?, empty: Boolean, first: Boolean, hasMore: Boolean) {
        if (model == detailModel) {
            detailLoaded = true
            // details is only replaced on code 1, so after a failed overview load this keeps the
            // last successful value, or null if there has been none.
            holdingDetails = detailModel.details
        } else if (model == listModel) {
            listLoaded = true
            listCode = code
            listPrompt = prompt
            listEmpty = empty
            listHasMore = hasMore
        }
        // Until refresh clears the flags, each later report from either sub-model sends the stored
        // list result again.
        if (detailLoaded && listLoaded) {
            sendMessageToUI(listCode, listPrompt, listEmpty, true, listHasMore)
        }
    }

    /**
     * The holdings overview of one company.
     */
    private class HoldDetailModel(private val tickerId: String) :
        FastjsonSinglePageModel<FastjsonQuoteGwInterface, InstitutionalHoldingDetailsBean>() {
        var details: InstitutionalHoldingDetailsBean? = null

        override fun sendNetworkRequest() {
            mApiService.getHoldDetail(tickerId)
        }

        override fun onDataLoadFinish(code: Int, msg: String?, data: InstitutionalHoldingDetailsBean?) {
            if (code == 1) {
                details = data
            }
            sendMessageToUI(code, msg, data == null)
        }
    }
}
