/*
 * Loads the sectors for one ticker id through a CompanyIndustrySectorNetModel and reports the
 * outcome to the owning fragment. The model exists only when both the ticker key and its ticker id
 * are non-null. It registers this presenter as its listener so that onLoadFinish receives its
 * results.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment

import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.stock.summary.model.CompanyIndustrySectorNetModel

class CompanyIndustryListPresenter(tickerKey: TickerKey?) :
    BasePresenter<CompanyIndustryListFragment>(), BaseModel.ModelListener {

    private val sectorModel: CompanyIndustrySectorNetModel? =
        tickerKey?.let {
            it.tickerId?.let {
                CompanyIndustrySectorNetModel(
                    it
                ).apply {
                    register(this@CompanyIndustryListPresenter)
                }
            }
        }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Ignores callbacks from other models; only a lastRequestCode of 1 passes the sectors on,
        // and every other code shows the error view.
        if (model == sectorModel) {
            // The local copy lets the nullable property be smart-cast.
            val sectorModel = sectorModel
            if (sectorModel != null && sectorModel.lastRequestCode == 1) {
                val sectorResult = sectorModel.sectors
                getView()?.showSectors(sectorResult.sectors)
            } else {
                getView()?.showError()
            }
        }
    }

    fun loadSectors() {
        // Does nothing when no model was built, so the view then gets neither sectors nor an
        // error.
        sectorModel?.load()
    }
}
