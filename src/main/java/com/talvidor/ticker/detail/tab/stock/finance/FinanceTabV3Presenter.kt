/*
 * Loads finance data for one ticker in two steps. reportTypesModel first fetches the available
 * report periods, then cardValueModel fetches card values for a chosen period. Both models write
 * into the one FinanceTabViewData instance from getViewData, so their results build up in one
 * object. When report types finish, modelListener runs its outcome at once if a view is attached,
 * and otherwise stores it for registerObserver to run. When card values finish, onLoadFinish hands
 * the data to the fragment, and while the tab is visible a selection change on the view model's
 * dataLiveData loads values for that period.
 */
package com.talvidor.ticker.detail.tab.stock.finance

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.networkinterface.securitiesapi.FinanceCardValueNetModel
import com.talvidor.commonmodule.networkinterface.securitiesapi.FinanceReportTypesNetModel
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.ticker.detail.tab.base.BasePreloadTabPresenter

class FinanceTabV3Presenter(private val tickerKey: TickerKey) :
    BasePreloadTabPresenter<FinanceTabV3Fragment>() {

    /**
     * Holds the outcome of the latest report-types load; registerObserver runs and clears it, and
     * onDestroy drops it.
     */
    private var pendingAction: Runnable? = null

    private var viewData: FinanceTabViewData? = null

    fun setViewData(viewData: FinanceTabViewData?) {
        this.viewData = viewData
    }

    fun getTickerKey(): TickerKey {
        return tickerKey
    }

    /**
     * Creates an empty FinanceTabViewData on the first call, so both models and onLoadFinish share
     * the same instance.
     */
    fun getViewData(): FinanceTabViewData? {
        if (viewData == null) {
            viewData = FinanceTabViewData()
        }
        return viewData
    }

    /**
     * Created on first use and registers this presenter, so its results arrive in onLoadFinish.
     */
    private val cardValueModel: FinanceCardValueNetModel by lazy {
        FinanceCardValueNetModel(view?.context, tickerKey.tickerId).apply {
            financeTabViewData = getViewData()
            register(this@FinanceTabV3Presenter)
        }
    }

    private val viewHolder by lazy {
        view?.view?.let { FinanceTabViewModelHolder(it) }
    }

    private val reportTypesModel: FinanceReportTypesNetModel by lazy {
        FinanceReportTypesNetModel(view?.context, tickerKey.tickerId).apply {
            financeTabViewData = getViewData()
            register(modelListener)
        }
    }

    /**
     * A code of 1 counts as success: the data is published to loadState and the card-value load is
     * chained; any other code shows the error state.
     */
    private val modelListener = BaseModel.ModelListener { _, code, _, _, _, _ ->
        // Kept for registerObserver() while no view is attached
        pendingAction = Runnable {
            if (code == 1) {
                viewHolder?.viewModel?.loadState?.setValue(getViewData())
                loadCardValue()
            } else {
                view?.showError()
            }
        }
        if (view != null) {
            pendingAction?.run()
            pendingAction = null
        }
    }

    /**
     * Uses the report types' default period; with none, type, fiscalYear and fiscalPeriod are
     * cleared to null.
     */
    private fun loadCardValue() {
        val cycleViewData = getViewData()?.reportTypesViewData
        val defaultSelectedPeriod = cycleViewData?.getDefaultPeriod()
        if (defaultSelectedPeriod != null) {
            cardValueModel.type = defaultSelectedPeriod.getType()?.toString()
            cardValueModel.fiscalYear = defaultSelectedPeriod.getFiscalYear()
            cardValueModel.fiscalPeriod = defaultSelectedPeriod.getFiscalPeriod()?.toString()
        } else {
            cardValueModel.type = null
            cardValueModel.fiscalYear = null
            cardValueModel.fiscalPeriod = null
        }
        // A request already in flight is cancelled, so only the latest parameters load.
        if (cardValueModel.isRequesting) {
            cardValueModel.cancel()
        }
        cardValueModel.load()
    }

    /**
     * If report types are already present and non-empty, the types request is skipped and card
     * values load directly; if they are null or empty, the types are fetched first.
     */
    override fun preload() {
        val cycleViewData = getViewData()?.reportTypesViewData
        if (cycleViewData != null) {
            if (cycleViewData.isEmpty()) {
                reportTypesModel.load()
            } else {
                loadCardValue()
            }
        } else {
            reportTypesModel.load()
        }
    }

    override fun isPreloaded(): Boolean {
        // Touching either lazy model here creates it if it was not used before.
        return cardValueModel.isRequesting || reportTypesModel.isRequesting
    }

    /**
     * Null selections are ignored. Unlike loadCardValue, a request in flight is not cancelled
     * before load.
     */
    private val observer: Observer<FinanceCardSelection?> =
        Observer<FinanceCardSelection?> {
            if (it != null) {
                cardValueModel.type = it.getType()?.toString()
                cardValueModel.fiscalYear = it.getFiscalYear()
                cardValueModel.fiscalPeriod = it.getFiscalPeriod()?.toString()
                cardValueModel.load()
            }
        }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // The model's financeTabViewData is the instance set from getViewData, which is what the
        // cast relies on.
        view?.showFinanceData(cardValueModel.financeTabViewData as FinanceTabViewData)
    }

    override fun refreshPreloaded() {
        // Intentionally empty
    }

    /**
     * The loading overlay shows only while the bottom bar is hidden. Both requests in flight are
     * cancelled. With a known default period, only card values reload; otherwise report types
     * refresh and modelListener then chains card values.
     */
    fun refreshData() {
        if (view != null && !view!!.isBottomVisible()) {
            view?.showLoading()
        }
        if (reportTypesModel.isRequesting) {
            reportTypesModel.cancel()
        }
        if (cardValueModel.isRequesting) {
            cardValueModel.cancel()
        }
        val viewData = getViewData()?.reportTypesViewData
        if (viewData?.getDefaultPeriod() != null) {
            cardValueModel.load()
        } else {
            reportTypesModel.refresh()
        }
    }

    /**
     * Runs any deferred listener outcome first. Removing the observer before observe keeps
     * repeated calls from adding it twice.
     */
    fun registerObserver() {
        pendingAction?.run()
        pendingAction = null
        viewHolder?.viewModel?.loadingFlag?.setValue(true)
        view?.let {
            viewHolder?.viewModel?.dataLiveData?.removeObserver(observer)
            viewHolder?.viewModel?.dataLiveData?.observe(it.viewLifecycleOwner, observer)
        }
    }

    fun unregisterObserver() {
        viewHolder?.viewModel?.loadingFlag?.setValue(false)
        viewHolder?.viewModel?.dataLiveData?.removeObserver(observer)
    }

    /**
     * Unregistering creates either lazy model if it was never used.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        pendingAction = null
        cardValueModel.unRegister(this)
        reportTypesModel.unRegister(modelListener)
    }

}
