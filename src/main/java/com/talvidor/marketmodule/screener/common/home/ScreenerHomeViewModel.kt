/*
 * Backs a screener list screen: the list of StockScreenerListBean lives in the inherited data
 * LiveData, alongside a page-state LiveData and a LiveData of one-shot UI events. Loading goes
 * through requestModel, whose success and failure callbacks replace or extend the list, set the
 * page status and emit FinishLoadMore and HideLoadingDialog. Deleting and renaming go through
 * confManager and report back through toast events. Both collaborators are lazy and chosen by
 * screenerType, so they are built on first use with the type given at construction.
 */
package com.talvidor.marketmodule.screener.common.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.common.ScreenerDialogCallback
import com.talvidor.marketmodule.screener.fund.FundCardInfo
import com.talvidor.marketmodule.screener.fund.FundScreenerListModel
import com.talvidor.marketmodule.screener.fund.FundScreenerPresenter
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.option.home.model.ScreenerListModel
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.PageViewState
import com.talvidor.marketmodule.utils.UiEvent
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.reduce
import com.talvidor.marketmodule.utils.setValues
import com.talvidor.networkapi.logging.JsonUtils

/**
 * screenerType selects the collaborators: 1 and 2 get their own dialog callbacks and share
 * ScreenerListModel, while any other value goes to the fund classes; h5ParamsJson is read only by
 * parseFundParams.
 */
class ScreenerHomeViewModel(
    val screenerType: Int,
    private val h5ParamsJson: String? = null
) : AppViewModel<List<StockScreenerListBean>>() {

    fun observeState(): LiveData<PageViewState> = stateLiveData.asLiveData()

    fun observeEvents(): LiveData<List<UiEvent?>> = eventLiveData.asLiveData()

    fun loadScreeners() {
        // Only this entry point sets Loading; refresh and next-page requests keep the current
        // status until a callback sets Idle or Error.
        stateLiveData.reduce { pageStatus = PageStatus.Loading }
        requestModel.load()
    }

    fun refreshScreeners() {
        requestModel.refresh()
    }

    fun loadNextPage() {
        requestModel.loadNextPage()
    }

    /**
     * Inserts at index 0 of a copy, so a new list is set; a null list counts as empty.
     */
    fun addScreener(stockScreenerListBean: StockScreenerListBean) {
        ((data.value ?: emptyList()).toMutableList().also { it.add(0, stockScreenerListBean) }).let(data::setValue)
    }

    /**
     * Mutates the last bean whose id matches, in place, then sets the same list again so observers
     * redraw; with no match the list is re-emitted unchanged, and a null list becomes an empty
     * one.
     */
    fun updateStrategy(screenerId: String, strategyStr: String) {
        data.value.orEmpty().also {
            it.lastOrNull { bean -> bean.id == screenerId }?.also { bean ->
                bean.strategyStr = strategyStr
            }
        }.let(data::setValue)
    }

    fun deleteScreener(screenerId: String) {
        // The loading dialog stays up until a callback sends HideToast and a result toast.
        eventLiveData.setValues(UiEvent.ShowLoadingDialog())
        confManager.showRuleSelectorByKey(screenerId, {
            eventLiveData.setValues(
                UiEvent.HideToast,
                UiEvent.ShowToast(getFormattedString(R.string.Android_stock_screener_delete_success))
            )
            // Builds a new list without every bean with this id, so duplicates are all removed.
            data.value = data.value.orEmpty().filter { it.id != screenerId }
        }, { _, _ ->
            eventLiveData.setValues(
                UiEvent.HideToast,
                UiEvent.ShowToast(getFormattedString(R.string.Android_stock_screener_delete_failed))
            )
        })
    }

    fun modifyScreener(screenerBean: StockScreenerListBean, screenerName: String) {
        eventLiveData.setValues(UiEvent.ShowLoadingDialog())
        confManager.showRuleSelector(screenerBean, screenerName,
            {
                screenerBean.name = screenerName;
                // The name was changed on the existing bean, so setting the same list is what
                // tells observers to refresh.
                data.value = data.value.orEmpty()
                eventLiveData.setValues(
                    UiEvent.HideToast,
                    UiEvent.ShowToast(getFormattedString(R.string.Android_stock_screener_modify_success))
                )
            }
        ) { _, _ ->
            eventLiveData.setValues(
                UiEvent.HideToast,
                UiEvent.ShowToast(getFormattedString(R.string.Android_stock_screener_modify_failed))
            )
        }
    }

    fun markItemViewed(stockScreenerListBean: StockScreenerListBean) {
        // Clears the count and re-emits the list only when it is positive; the event is sent
        // either way.
        if (stockScreenerListBean.newlyCount > 0) {
            stockScreenerListBean.newlyCount = 0
            data.value = data.value.orEmpty()
        }
        this.eventLiveData.setValues(UpdateScreenerRule(stockScreenerListBean))
    }

    fun openRuleDetail(stockScreenerListBean: StockScreenerListBean) {
        if (stockScreenerListBean.newlyCount > 0) {
            stockScreenerListBean.newlyCount = 0
            data.value = data.value.orEmpty()
        }
        this.eventLiveData.setValues(ScreenerRuleDetail(stockScreenerListBean, false))
    }

    /**
     * Yields a FundCardInfo only for types 3 or 4 with JSON present; every other case gives null.
     */
    fun parseFundParams(): Any? {
        return when {
            h5ParamsJson != null && (screenerType == 3 || screenerType == 4) -> {
                JsonUtils.parseObj(h5ParamsJson, FundCardInfo::class.java)
            }

            else -> null
        }
    }

    /**
     * Starts in Loading, so an observer sees a loading page before any request finishes.
     */
    private val stateLiveData = MutableLiveData(PageViewState(PageStatus.Loading))

    private val eventLiveData = AccumulatingLiveData<UiEvent>()

    // 1: stocks, 2: options, anything else: funds
    private val confManager: ScreenerDialogCallback by lazy {
        when (screenerType) {
            1 -> {
                StockScreenerConfManager.getInstance()
            }

            2 -> {
                OptionScreenerConfManager.getInstance()
            }

            else -> {
                FundScreenerPresenter(screenerType)
            }
        }
    }

    private val requestModel: AppRequestModel<*, List<StockScreenerListBean>> by lazy {
        val onRequestSuccess: (PagedData<List<StockScreenerListBean>>) -> Unit = { pagedData ->
            if (pagedData.isFirst) {
                data.value = pagedData.data
            } else {
                data.value = data.value.orEmpty() + pagedData.data.orEmpty()
            }
            stateLiveData.reduce { pageStatus = PageStatus.Idle }
            eventLiveData.setValues(
                UiEvent.FinishLoadMore(pagedData.hasMore),
                UiEvent.HideLoadingDialog
            )
        }
        val onRequestFailed: (code: Int?, msg: String?) -> Unit = { _, msg ->
            if (data.value.isNullOrEmpty()) {
                stateLiveData.reduce {
                    pageStatus = PageStatus.Error(msg.orEmpty())
                }
            }
            eventLiveData.setValues(UiEvent.FinishLoadMore(), UiEvent.HideLoadingDialog)
        }

        // Uses the same 1/2-versus-rest split as confManager, so list loading and editing stay on
        // the same backend.
        if(screenerType == 1 || screenerType == 2) {
            ScreenerListModel(screenerType, onRequestSuccess, onRequestFailed)
        } else {
            FundScreenerListModel(screenerType, onRequestSuccess, onRequestFailed)
        }
    }

    data class UpdateScreenerRule(val stockScreenerListBean: StockScreenerListBean) : UiEvent()

    /**
     * isModify defaults to true; openRuleDetail passes false.
     */
    data class ScreenerRuleDetail(val stockScreenerListBean: StockScreenerListBean, private val isModify: Boolean = true) : UiEvent()
}
