/*
 * Drives the screener result screen by forwarding load, refresh, paging, rule and sort actions to
 * a result model, and publishing the outcome as a state snapshot, a row list and one-off UI
 * events. screenerType 2 picks the option configuration manager and OptionScreenerResultModel; any
 * other value picks the stock ones. The model registers this view model as its listener, so
 * finished loads come back through onLoadFinish, which copies the model's counters and lists into
 * the state.
 */
package com.talvidor.marketmodule.screener.common.result

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.marketmodule.screener.common.model.ScreenerResultModel
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.option.result.model.OptionScreenerResultModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.screener.stocksv2.result.model.StockScreenerResultModel
import com.talvidor.marketmodule.utils.AccumulatingLiveData
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.marketmodule.utils.UiEvent
import com.talvidor.marketmodule.utils.asLiveData
import com.talvidor.marketmodule.utils.reduce
import com.talvidor.marketmodule.utils.setValues
import com.talvidor.networkapi.logging.CollectionUtils
import java.io.Serializable

class ScreenerResultViewModel(
        val screenerType: Int,
        var strategyId: String? = null,
        val rules: LinkedHashMap<String, ScreenerCondition> = LinkedHashMap()
) : AppViewModel<List<ColumnBase>>(), BaseModel.ModelListener {

    private var isFirstLoad = true
    private val stateLiveData = MutableLiveData(ScreenerResultState())
    private val eventLiveData = AccumulatingLiveData<UiEvent>()

    /**
     * The option manager is used through the stock manager's type, so both expose translateValues.
     */
    private val confManager: StockScreenerConfManager by lazy {
        if (screenerType == 2) OptionScreenerConfManager.getInstance() else StockScreenerConfManager.getInstance()
    }

    /**
     * Built on first use with the strategyId and rules held at that moment; changing strategyId
     * afterwards does not reach the model, and later rule changes go through applyRules.
     */
    private val resultModel: ScreenerResultModel<FastjsonQuoteGwInterface, out Serializable> by lazy {
        if (screenerType == 2)
            OptionScreenerResultModel(strategyId, confManager.translateValues(rules)).also {
                it.register(this@ScreenerResultViewModel)
            }
        else
            StockScreenerResultModel(strategyId, confManager.translateValues(rules)).also {
                it.register(this@ScreenerResultViewModel)
            }
    }

    val state: LiveData<ScreenerResultState>
        get() = stateLiveData.asLiveData()

    val events: LiveData<List<UiEvent?>>
        get() = eventLiveData.asLiveData()


    /**
     * Only this entry point sets Loading; refresh, rules, sort and paging leave the status alone
     * until onLoadFinish.
     */
    fun loadData() {
        stateLiveData.reduce { pageStatus = PageStatus.Loading }
        resultModel.load()
    }

    fun refreshData() {
        resultModel.refresh()
    }

    /**
     * Translates the conditions through the configuration manager, and through setRulesMap drops
     * any strategy id before reloading.
     */
    fun applyRules(rule: Map<String, ScreenerCondition>) {
        resultModel.setRulesMap(confManager.translateValues(rule))
        resultModel.refresh()
    }

    fun loadMore() {
        resultModel.loadNextPage()
    }

    /**
     * Cancels the current request before changing the sort, then refreshes with the new key and
     * direction.
     */
    fun applySort(sortKeyId: String, sortType: SortDirection) {
        resultModel.cancel()
        resultModel.setSort(sortKeyId, sortType)
        resultModel.refresh()
    }

    /**
     * Reads loadable through hasNextPage, not the isLimitReached flag copied into the state.
     */
    fun hasMore(): Boolean {
        return resultModel.hasNextPage()
    }

    /**
     * Always hides the loading dialog first. responseCode 1 is taken as success: the state gets
     * the model's page number, counts, filter columns, limit flag and sort keys, with Empty for an
     * empty row list and Idle otherwise, and the rows go to data. With any other code the status
     * becomes Error only when no rows are loaded yet; otherwise the rows stay and only load-more
     * ends.
     */
    override fun onLoadFinish(
            model: BaseModel<*>?,
            responseCode: Int,
            prompt: String?,
            isEmpty: Boolean,
            isFirstPage: Boolean,
            hasNextPage: Boolean
    ) {

        eventLiveData.setValues(UiEvent.HideLoadingDialog)

        if (responseCode == 1) {
            stateLiveData.reduce {
                pageNumber = resultModel.getPageNumber()
                loadedCount = resultModel.getLoadedCount()
                items = resultModel.getFilters()
                isLimitReached = resultModel.isLimitReached
                itemCount = resultModel.getItemCount()
                sortKeys = resultModel.keyIds
                pageStatus = if (CollectionUtils.isEmpty(resultModel.getItems())) PageStatus.Empty else PageStatus.Idle
            }

            data.value = resultModel.getItems()
            // Both events take the model's loadable flag through hasMore, not the hasNextPage
            // argument passed in.
            eventLiveData.setValues(
                    UiEvent.FinishLoadMore(hasMore = hasMore()),
                    UiEvent.EnableLoadMore(hasMore())
            )

            if (isFirstLoad) {
                isFirstLoad = false
            }
        } else {
            stateLiveData.reduce {
                if (CollectionUtils.isEmpty(resultModel.getItems())) {
                    pageStatus = PageStatus.Error("")
                } else {
                    eventLiveData.setValues(
                            UiEvent.FinishLoadMore()
                    )
                }
            }
        }
    }
}
