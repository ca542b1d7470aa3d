/*
 * Exposes one stock screener result query to a screen. Callers set the rules map, strategy or sort
 * on a single StockScreenerResultModel, then start a fresh or next-page load. The result comes
 * back through onLoadFinish, which splits the model's data into separate ResultState posts on one
 * LiveData.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talvidor.commonmodule.widget.table.SortDirection
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.marketmodule.screener.stocksv2.result.model.StockScreenerResultModel

class PadScreenerResultViewModel: ViewModel(), BaseModel.ModelListener {

    private val resultLiveData = MutableLiveData<ResultState>()
    /**
     * The model is lazy, but init reads it, so it is built when the view model is constructed.
     */
    private val model by lazy { StockScreenerResultModel() }

    init {
        model.register(this)
    }

    val state: LiveData<ResultState> = resultLiveData

    fun applyFilters(map: Map<String, String>) {
        model.setRulesMap(map)
    }

    fun setStrategy(strategyId: String) {
        model.setStrategyId(strategyId)
    }

    /**
     * Each method that starts a request (restart, loadMore, sortResults) calls cancel first.
     */
    fun restart() {
        model.cancel()
        model.refresh()
    }

    fun loadMore() {
        model.cancel()
        model.loadNextPage()
    }

    fun getResultCount(): Int {
        return model.getPageNumber()
    }

    /**
     * The sort is set between cancel and refresh, so the refreshed request uses the new key and
     * direction.
     */
    fun sortResults(sortKeyId: String, sortType: SortDirection) {
        model.cancel()
        model.setSort(sortKeyId, sortType)
        model.refresh()

    }


    /**
     * On success, seven states post in a fixed order, with ResultLoaded first and tickers last. On
     * failure, EmptyResult is posted only when the model holds no items. Otherwise ResultLoaded is
     * posted, and the rows already loaded stay.
     */
    override fun  onLoadFinish(baseModel: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        if (responseCode == 1) {
            resultLiveData.value = ResultState.ResultLoaded
            resultLiveData.value = ResultState.ResultFilters(model.getFilters())
            resultLiveData.value = ResultState.ResultItems(model.getItems())
            resultLiveData.value = ResultState.ResultLimit(model.isLimitReached, model.getItemCount())
            resultLiveData.value = ResultState.ResultCount(model.getPageNumber(), model.getLoadedCount())
            resultLiveData.value = ResultState.ResultFlag(model.hasNextPage())
            resultLiveData.value = ResultState.ResultTickers(model.getPageItems())
        } else {
            if (model.getItems().isNullOrEmpty()) {
                resultLiveData.value = ResultState.EmptyResult
            } else {
                resultLiveData.value = ResultState.ResultLoaded
            }
        }
    }
}
