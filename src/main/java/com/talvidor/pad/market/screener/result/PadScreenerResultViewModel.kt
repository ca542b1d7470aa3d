/*
 * Drives a paged screener result table for either stocks or options, and rebuilds its result model
 * whenever the screener type changes. Callers apply rules with applyRules, then use loadData,
 * loadMore or sortBy. Every path except loadMore cancels the current model's work before it issues
 * a request. Results come back through onLoadFinish, which publishes rows to data, the header and
 * count to uiState, and the loading, empty or error status to pageRequestState.
 */
package com.talvidor.pad.market.screener.result

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.anyEntryMatches
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.marketmodule.screener.common.ScreenerRuleCallback
import com.talvidor.marketmodule.screener.common.model.ScreenerResultModel
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.option.result.model.OptionScreenerResultModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.result.model.StockScreenerResultModel
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.reduceValue
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.pad.market.R

class PadScreenerResultViewModel : AppViewModel<List<ColumnBase>>(), BaseModel.ModelListener {

    /**
     * screener type: 1 = stock, 2 = option
     */
    private var screenerType = 1
    /**
     * Kept in step with screenerType. Its translateValues converts the rule map into the form each
     * result model is given.
     */
    private var screenerConfig: ScreenerRuleCallback = StockScreenerConfManager.getInstance()

    /**
     * Holds the last applied rules in insertion order. applyRules compares incoming rules against
     * this map to decide whether to reload.
     */
    private var rules = LinkedHashMap<String, ScreenerCondition>()
    private var firstLoad = true
    /**
     * Stays null until the first successful response. onLoadFinish uses that to choose between
     * building a new state and copying the existing one.
     */
    private val uiState: MutableLiveData<ResultViewStates> = ObservableData<ResultViewStates>()
    private val subscriptionService by lazy { getService(ISubscriptionService::class.java) }

    /**
     * Starts as a stock model with empty rules, matching the default screenerType of 1.
     * Registering this view model routes the model's results to onLoadFinish.
     */
    private var resultModel: ScreenerResultModel<*, *> = StockScreenerResultModel("", screenerConfig.translateValues(rules)).apply {
        register(this@PadScreenerResultViewModel)
    }

    fun getUiState() = uiState.asLiveData()

    /**
     * Does nothing if the type is unchanged. Otherwise it cancels the old model and replaces it
     * with a newly registered model of the matching kind, so every later call reaches the new
     * model.
     */
    fun setScreenerType(type: Int) {
        if (screenerType != type) {
            screenerType = type
            screenerConfig = if (type == 2) {
                OptionScreenerConfManager.getInstance()
            } else {
                StockScreenerConfManager.getInstance()
            }
            resultModel.cancel()
            resultModel = if (screenerType == 2) {
                OptionScreenerResultModel("", screenerConfig.translateValues(rules)).apply {
                    register(this@PadScreenerResultViewModel)
                }
            } else {
                StockScreenerResultModel("", screenerConfig.translateValues(rules)).apply {
                    register(this@PadScreenerResultViewModel)
                }
            }
        }
    }

    fun loadData() {
        // Sets the full loading state first. refreshData does not set it, so a refresh leaves the
        // current status in place.
        pageRequestState.value = PageRequestState.LoadingState()
        resultModel.cancel()
        resultModel.load()
    }

    fun refreshData() {
        resultModel.cancel()
        resultModel.refresh()
    }

    fun applyRules(type: Int, rule: Map<String, ScreenerCondition>) {
        // Reloads when anyEntryMatches reports a differing entry, when either map is empty, or
        // when the type changes. For example, the same non-empty rules with the same type cause no
        // reload, while an empty incoming map always reloads.
        if (rules.anyEntryMatches(rule) { old, new -> old != new } || rules.isEmpty() || rule.isEmpty() || screenerType != type) {
            // Runs before rules is replaced, so a type switch first builds the new model from the
            // old rules. setRulesMap below then gives it the incoming ones.
            setScreenerType(type)
            rules.clear()
            rules.putAll(rule)
            pageRequestState.value = PageRequestState.LoadingState()
            resultModel.setRulesMap(screenerConfig.translateValues(rule))
            refreshData()
        }
    }

    /**
     * Does not cancel first, unlike the other request paths.
     */
    fun loadMore() {
        resultModel.loadNextPage()
    }

    fun sortBy(sortKeyId: String, sortType: SortDirection) {
        resultModel.cancel()
        resultModel.setSort(sortKeyId, sortType)
        resultModel.refresh()
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            // Takes the type from the model that answered, not from screenerType. A
            // StockScreenerResultModel gives 1 and any other model gives 2.
            val type = if (model is StockScreenerResultModel) 1 else 2
            // The first success builds the state. Later successes copy it, so selectedResult keeps
            // its value.
            if (uiState.value == null) {
                uiState.value = ResultViewStates(
                    resultModel.getPageNumber(),
                    resultModel.getFilters().apply {
                        // For stock results, the chart column goes in at index 0 unless the first
                        // column already has that id.
                        if (firstOrNull()?.id != "wlas.screener.rule.chart" && type == 1) {
                            add(0, ScreenerColumn("wlas.screener.rule.chart", getFormattedString(R.string.SC_Rank_411_1015), false))
                        }
                    },
                    screenerType = type
                )
            } else {
                uiState.reduceValue {
                    it.copy(
                        totalNumber = resultModel.getPageNumber(),
                        columnHeadList = resultModel.getFilters().apply {
                            if (firstOrNull()?.id != "wlas.screener.rule.chart" && type == 1) {
                                add(0, ScreenerColumn("wlas.screener.rule.chart", getFormattedString(R.string.SC_Rank_411_1015), false))
                            }
                        },
                        screenerType = type
                    )
                }
            }
            // Rows are published even when empty, so the table is cleared before the empty message
            // shows.
            data.value = resultModel.getItems()
            if (CollectionUtils.isEmpty(resultModel.getItems())) {
                // An option screen with no rows and no subscription shows a subscription prompt. A
                // null service counts as not subscribed through orElse(false).
                if (screenerType == 2 && !subscriptionService?.isUserSubscribed("OPRA").orElse(false)) {
                    pageRequestState.value = PageRequestState.MessageState(getFormattedString(com.talvidor.marketmodule.R.string.Options_Screener_Prms_1001))
                } else {
                    pageRequestState.value = PageRequestState.MessageState()
                }
            } else {
                pageRequestState.value = PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }
            firstLoad = false
        } else {
            // A failure with no rows shows an error whose retry calls loadData. If rows exist,
            // they stay shown in a success state.
            if (CollectionUtils.isEmpty(resultModel.getItems())) {
                pageRequestState.value = PageRequestState.ErrorState(message = prompt ?: "") {
                    loadData()
                }
            } else {
                pageRequestState.value = PageRequestState.SuccessState(isFirstPage, hasNextPage)
            }
        }
    }
}
