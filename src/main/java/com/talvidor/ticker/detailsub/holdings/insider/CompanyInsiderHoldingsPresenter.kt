/*
 * Drives the insider holdings screen by passing view actions to a
 * ZipCompanyInsiderHoldingsNetModel built for the ticker and turning that model's single combined
 * callback into view calls. The presenter registers as the model's listener when constructed and
 * unregisters in onDestroy. onLoadFinish reads the model's holdings list and detail data and picks
 * the loading, error, empty and load-more states to show.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.R

class CompanyInsiderHoldingsPresenter(private val tickerId: String, direction: Int = 1) : BasePresenter<CompanyInsiderHoldingsView>(), BaseModel.ModelListener {

    private val zipModel: ZipCompanyInsiderHoldingsNetModel
    private var direction: Int = 1

    init {
        this.direction = direction
        zipModel = ZipCompanyInsiderHoldingsNetModel(tickerId)
        zipModel.register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        zipModel.unRegister(this)
    }

    fun loadData() {
        getAttachedView()?.showLoading()
        zipModel.load()
    }

    fun refreshData() {
        zipModel.refresh()
    }

    fun loadMore() {
        zipModel.loadMore()
    }

    fun changeSort(key: String?, type: Int) {
        zipModel.changeSort(key, type)
    }

    fun selectTab(tabBean: MarketCommonTabBean) {
        // With no attached view the tab switch is dropped, so the model keeps its old tab and
        // list.
        val view = getAttachedView() ?: return
        view.setLoading(true)
        zipModel.selectTab(tabBean)
    }

    override fun onLoadFinish(param: BaseModel<*>?, code: Int, msg: String?, empty: Boolean, first: Boolean, hasMore: Boolean) {
        getAttachedView()?.let { v ->
            v.setLoading(false)
            // Any code other than 1 is treated as failure; the model leaves its list untouched on
            // failure, so holdings here still holds earlier pages unless selectTab cleared them.
            if (code != 1) {
                if (first) {
                    val has = zipModel.holdings
                    if (has.isEmpty()) {
                        v.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry))
                    } else {
                        v.onMessage("")
                    }
                } else {
                    v.showLoadMoreError()
                }
                return
            }
            val detail = zipModel.detailData
            v.showDetail(detail)
            // This is the model's live list, not a copy, so later loads change what the view was
            // handed.
            val holdings = zipModel.holdings
            v.showHoldings(holdings)
            // Only a first page with no rows and no detail counts as nothing to show.
            if (first && holdings.isEmpty() && detail == null) {
                v.onUnload()
            }
            if (hasMore) {
                v.showLoadMore()
            } else {
                v.showNoMoreData()
            }
        }
    }
}
