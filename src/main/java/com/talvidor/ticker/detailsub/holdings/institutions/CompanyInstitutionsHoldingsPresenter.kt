/*
 * Loads and pages institutional holdings for one ticker and hands them to the view. loadMerged
 * runs a combined load that fills the details header and the first rows. After that, the paged
 * list model serves refresh, paging, sort changes and tab switches. Both models report through
 * onLoadFinish, which tells them apart by type and writes into one shared holdings list. Every use
 * of the list model goes through holdingsModel, which first copies selectedTabId into it.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.holdings.HoldingItem

class CompanyInstitutionsHoldingsPresenter(
    private val tickerId: String,
    private var direction: Int = 1
) : BasePresenter<CompanyInstitutionsHoldingsView>(), BaseModel.ModelListener {

    private val holdingsListModel = GetCompanyInstitutionsHoldingsListModel(tickerId)
    private val mergeModel = MergeCompanyInstitutionsHoldingModel(tickerId)
    private var selectedTabId: String? = null

    /**
     * The presenter owns this list and passes it to the view by reference on every showHoldings
     * call. Merge results and first pages replace its contents, and later pages append to it.
     */
    private val holdings = ArrayList<HoldingItem>()

    /**
     * Without these registrations neither model's completion would reach onLoadFinish, and no load
     * would update the view.
     */
    init {
        holdingsListModel.register(this)
        mergeModel.register(this)
    }

    fun loadMerged() {
        view?.showLoading()
        mergeModel.load()
    }

    fun refreshList() {
        holdingsModel.refresh()
    }

    fun loadMore() {
        holdingsModel.loadNextPage()
    }

    fun changeSort(key: String?, direction: Int) {
        holdingsModel.setSort(key, direction)
        // Cancelling first drops a request still running under the old sort before page one is
        // fetched again.
        holdingsModel.cancel()
        holdingsModel.refresh()
    }

    fun switchTab(tab:MarketCommonTabBean) {
        view?:return
        view?.showTabLoading()
        holdings.clear()
        // The id is set before cancel and refresh so both calls, made through the holdingsModel
        // getter, already carry the new tab.
        this.selectedTabId = tab.id
        holdingsModel.cancel()
        refreshList()
    }

    /**
     * Reading this property has a side effect: the current tab id, which may be null, is set on
     * the list model on every access.
     */
    private val holdingsModel: GetCompanyInstitutionsHoldingsListModel
        get() {
            holdingsListModel.setTabId(selectedTabId)
            return holdingsListModel
        }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        view ?: return
        if (model is MergeCompanyInstitutionsHoldingModel) {
            if (responseCode == 1) {
                view?.showHoldingDetails(mergeModel.holdingDetails)
                holdings.clear()
                holdings.addAll(mergeModel.resultViewModelList)
                if (!CollectionUtils.isEmpty(holdings)) {
                    view?.showHoldings(holdings, mergeModel.sortKey)
                } else {
                    view?.showHoldings(holdings, mergeModel.sortKey)
                    view?.onUnload()
                }
                if (hasNextPage) {
                    view?.showLoadMore()
                } else {
                    view?.showNoMore()
                }
                holdingsModel.lastRunTime = 2
            } else {
                // If nothing is on screen yet, a retry prompt is routed through onSchemeNavigate;
                // otherwise the rows already shown stay.
                if (holdings.isEmpty()) {
                    view?.run {
                        onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry))
                    }
                } else {
                    view?.onMessage("")
                }
            }
        } else if (model is GetCompanyInstitutionsHoldingsListModel) {
            if (responseCode == 1) {
                // A first page replaces the list and later pages append to it, so two pages of 20
                // rows leave 40.
                if (isFirstPage) {
                    holdings.clear()
                    holdings.addAll(holdingsModel.resultViewModelList)
                    if (!CollectionUtils.isEmpty(holdings)) {
                        view?.showHoldings(holdings, holdingsModel.sortKey)
                    } else {
                        view?.showHoldings(holdings, holdingsModel.sortKey)
                        view?.onUnload()
                    }
                } else {
                    holdings.addAll(holdingsModel.resultViewModelList)
                    if (!CollectionUtils.isEmpty(holdings)) {
                        view?.showHoldings(holdings, holdingsModel.sortKey)
                    }
                }
                if (view != null) {
                    if (hasNextPage) {
                        view?.showLoadMore()
                    } else {
                        view?.showNoMore()
                    }
                }
            } else {
                // Any failed list load, first page or later, shows the load-more error and leaves
                // holdings unchanged.
                view?.showLoadMoreError()
            }
        }
    }
}
