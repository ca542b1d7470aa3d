/*
 * Backs an indices option list screen with two separate pieces of state. List data comes from a
 * lazily built IndicesOptionListModel, which calls back into onLoadFinish. A success publishes a
 * copy of its items and its permission flag, and a failure becomes a paging or retry state. The
 * tradable flag mirrors whether the alert service holds an alert under the fixed key
 * "indicesTradableOption" for the category; onChanged refreshes it and onTradableClick toggles it.
 * The category must be set before listModel is first touched, and the listener added in init is
 * removed in onCleared.
 */
package com.talvidor.marketmodule.list.view.option.indicesOption

import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.AlertService
import com.talvidor.core.framework.service.services.listeners.ChangeListener
import com.talvidor.core.framework.service.services.listeners.OperationCallback
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

class IndicesOptionListViewModel : AppViewModel<List<CommonBaseMarketViewModel>>(), BaseModel.ModelListener,
    ChangeListener {

    /**
     * listModel reads this once, when it is built, but every alert call reads it again, so a later
     * change moves the alert category without moving the list.
     */
    var category = 6

    /**
     * Whichever of load, refresh, loadMore or the model getter runs first builds this and fixes
     * its category; registering here routes its results into onLoadFinish.
     */
    val listModel: IndicesOptionListModel by lazy {
        IndicesOptionListModel(category).apply {
            register(this@IndicesOptionListViewModel)
        }
    }

    private val optionState = ObservableData<Boolean>()
    private val tradableState: ObservableData<Boolean>
    /**
     * May be null; all alert calls go through safe calls, so without a service the tradable flag
     * stays false and toggling does nothing.
     */
    private val alertService = getService(AlertService::class.java)
    private val removeCallback = RemoveTradableCallback()
    private val addCallback = AddTradableCallback()

    init {
        alertService?.addChangeListener(this)
        // The first value uses the category set at construction; later values come from onChanged,
        // with whatever category is current then.
        tradableState = ObservableData(isTradable())
    }

    /** The list model under the name the activity uses. */
    val model: IndicesOptionListModel
        get() = listModel

    /** Whether the tradable-option alert is on (the activity's collect button). */
    val collectState: ObservableData<Boolean>
        get() = tradableState

    /** Whether the user has the OPRA permission, as last reported by the list. */
    val hasPermission: ObservableData<Boolean>
        get() = optionState

    /** Must run before the first load: the model reads category once, when it is built. */
    fun setRegionId(regionId: Int) {
        category = regionId
    }

    fun loadData() = load()

    fun loadMore() {
        listModel.loadNextPage()
    }

    fun toggleCollect() = onTradableClick()

    fun getTradableData(): ObservableData<Boolean> {
        return tradableState
    }

    fun getOptionData(): ObservableData<Boolean> {
        return optionState
    }

    override fun onChanged() {
        // Rereads the alert rather than flipping the flag, so any change the service reports is
        // reflected, not just this screen's toggle.
        tradableState.value = isTradable()
    }

    override fun onCleared() {
        // Unregisters before clearing so the service stops calling into a cleared view model.
        alertService?.removeChangeListener(this)
        super.onCleared()
    }

    fun load() {
        listModel.load()
    }

    fun refresh() {
        listModel.refresh()
    }

    fun reloadPage() {
        // Reloads from the first page (the model has no reload-current-page call).
        listModel.refresh()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model is IndicesOptionListModel) {
            // Only code 1 counts as success; toList copies the items, so later changes to the
            // model's list do not alter the published value.
            if (responseCode == 1
            ) {
                data.value = listModel.items.toList()
                optionState.value = listModel.hasOpraPermission
            } else {
                // A retry error appears only when the first page fails and nothing has been
                // published yet; any other failure, such as page 2 with more pages left, becomes
                // SuccessState(false, true), so rows already shown stay.
                pageRequestState.value = if (isFirstPage && data.value == null) {
                    PageRequestState.ErrorState(
                        retry = { load() },
                        message = R.string.Android_failure_retry.getFormattedString()
                    )
                } else {
                    PageRequestState.SuccessState(isFirstPage, hasNextPage)
                }
            }
        }
    }

    private fun isTradable(): Boolean {
        return alertService?.hasAlert(category, "indicesTradableOption") == true
    }

    fun onTradableClick() {
        // Does not set tradableState itself; the new value arrives through onChanged once the
        // service reports the change.
        if (AccountUtils.checkLoggedIn(true)) {
            if (isTradable()) {
                removeTradable("indicesTradableOption")
            } else {
                addTradable("indicesTradableOption")
            }
        }
    }

    private fun removeTradable(tickerId: String) {
        alertService?.removeAlert(
            category,
            tickerId,
            removeCallback
        )
    }

    private fun addTradable(tickerId: String) {
        // The fixed key is passed both as the ticker id and as the following argument.
        alertService?.addTickerAlert(
            category,
            tickerId,
            tickerId,
            addCallback
        )
    }

    /**
     * Confirm and dismiss each show a toast, and dismiss uses the same message in both callbacks.
     */
    class AddTradableCallback : OperationCallback {
        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }

        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1055)
        }
    }

    class RemoveTradableCallback : OperationCallback {
        override fun onDismiss() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1057)
        }

        override fun onConfirm() {
            ToastHelper.showToast(R.string.ZX_SY_ZXLB_111_1056)
        }
    }
}
