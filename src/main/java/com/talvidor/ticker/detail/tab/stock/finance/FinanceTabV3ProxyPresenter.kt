/*
 * Loads the report types for one ticker through a lazily built network model and turns the result
 * into the child tab the fragment shows. The model callback wraps the result in a pending action
 * and runs it at once if a view is attached; otherwise onVisible runs it later. On success the
 * shared view model's loadState gets the view data, and the OTC flag picks the report tab over the
 * finance tab; any other response code shows the error. While visible, the presenter watches the
 * view model's viewState to hide the loading state.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.securitiesapi.FinanceReportTypesNetModel
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter

class FinanceTabV3ProxyPresenter(val mTickerKey: TickerKey) :
    BasePreloadTabPresenter<FinanceTabV3ProxyFragment>() {

    /**
     * Built on first use from the attached fragment's root view; if there is no view then, the
     * null result is kept for this presenter's life.
     */
    private val viewModelHolder: FinanceTabViewModelHolder? by lazy {
        return@lazy this.getAttachedView()?.view?.let {
            FinanceTabViewModelHolder(it)
        }
    }
    private var pendingAction: Runnable? = null

    val viewData = FinanceTabViewData()

    override fun isPreloaded(): Boolean {
            return this.netModelHolder.isRequesting()
        }

    // The result is kept as a pending action so it can be applied once the view is attached
    private val modelCallback: BaseModel.ModelListener =
        BaseModel.ModelListener { model, responseCode, prompt, isEmpty, isFirstPage, hasNextPage ->
            pendingAction = Runnable {
                applyLoadResult(responseCode)
            }
            if (this@FinanceTabV3ProxyPresenter.getAttachedView() == null) {
                return@ModelListener
            }
            pendingAction?.run()
            pendingAction = null
        }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
    }

    private fun applyLoadResult(responseCode: Int) {
        // 1 is the only response code treated as success.
        if (responseCode == 1) {
            viewModelHolder?.viewModel?.loadState?.value = viewData
            if (viewData.reportTypesViewData?.isOtc == true) {
                this.getAttachedView()?.showReportTab()
            } else {
                this.getAttachedView()?.showFinanceTab()
            }
        } else {
            this.getAttachedView()?.showError()
        }
    }

    private val netModelHolder: FinanceReportTypesNetModel by lazy {
        // Built on first use with the context of the view attached at that moment, and registered
        // with the callback once.
        return@lazy FinanceReportTypesNetModel(this.getAttachedView()?.context, mTickerKey.tickerId).apply {
            this.financeTabViewData = viewData
            this.register(this@FinanceTabV3ProxyPresenter.modelCallback)
        }
    }

    override fun preload() {
        this.netModelHolder.load()
    }

    fun refresh() {
        // Loading is shown only when the skeleton is not already visible; with no view attached
        // the check is not false and nothing is shown.
        if (this.getAttachedView()?.isSkeletonVisible() == false) {
            this.getAttachedView()?.showLoading()
        }
        if (this.netModelHolder.isRequesting()) {
            this.netModelHolder.cancel()
        }
        this.preload()
    }

    override fun refreshPreloaded() {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clearing the pending action means a result held back for a missing view is never applied
        // after destroy.
        pendingAction = null
        this.netModelHolder.unRegister(this.modelCallback)
    }

    fun onVisible() {
        pendingAction?.run()
        pendingAction = null
        // loadingFlag is true only between onVisible and onInvisible.
        viewModelHolder?.viewModel?.loadingFlag?.value = true
        this.getAttachedView()?.viewLifecycleOwner?.let {
            viewModelHolder?.viewModel?.viewState?.observe(
                it
            ) { integer -> this.onRequestStateChange(integer) }
        }
    }

    fun onInvisible() {
        viewModelHolder?.viewModel?.loadingFlag?.value = false
        this.getAttachedView()?.viewLifecycleOwner?.let {
            viewModelHolder?.viewModel?.viewState?.removeObservers(
                it
            )
        }
    }

    private fun onRequestStateChange(it: Int?) {
        // 2, 3 and 4 are the loaded, empty and error codes that FinanceTabViewModelV700 sets.
        if (it == 2 || it == 3 || it == 4) {
            this.getAttachedView()?.hideLoading()
        }
    }

}
