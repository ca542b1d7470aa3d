/*
 * Drives a fund search tab: setKeyword() and refreshOrLoadMore() forward to a lazily built
 * SearchFundTabModel. Its callbacks turn each response into list rows in fundListState and a
 * LoadState for observers. The keyword is shared between the setter and the success callback,
 * which also sends an exposure report for first-page results.
 */
package com.talvidor.commonmodule.globalsearch.wealth.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.globalsearch.wealth.model.SearchFundTabModel
import com.talvidor.commonmodule.globalsearch.wealth.model2.ReportVisitBean
import com.talvidor.commonmodule.globalsearch.wealth.model2.SearchStockFundResult
import com.talvidor.commonmodule.globalsearch.wealth.model2.toSearchItems
import com.talvidor.commonmodule.search.SearchResultListItemViewModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.cast.orTrue
import com.talvidor.networkapi.logging.JsonUtils

/**
 * @Description: 基金搜索
 */
class SearchFundTabViewModel(
    val type: String = "",
    sourceType: String = ""
) : AppViewModel<SearchStockFundResult>() {

    private val fundListState = ObservableData<List<SearchResultListItemViewModel>>(arrayListOf())
    private val loadState = ObservableData<LoadState>()
    private val loadStateLiveData: LiveData<LoadState> = loadState

   /**
    * Read by the success callback when a response arrives, so rows and reports use the keyword
    * current at that moment.
    */
   private var keyword = ""

    fun getLoadStateLiveData(): LiveData<LoadState> {
        return loadStateLiveData
    }

    fun getKeyword(): String {
        return keyword
    }

    fun setKeyword(value: String) {
        // Setting the same keyword again does nothing, so no Idle state is posted and the model is
        // left alone.
        if (keyword != value) {
            keyword = value
            loadState.value = LoadState.Idle
            searchModel.setKeyword(keyword)
        }
    }

    val searchModel: SearchFundTabModel by lazy {
        // The success callback posts Success with hasMore taken as true when the model reports
        // null. Failure always posts Error with hasMore true.
        SearchFundTabModel(type, 30, success = {
             val list = it.data?.toSearchItems(sourceType,keyword)
            fundListState.value = list
            if(isFirstPage()){
                // Null names or symbols become empty strings. A null item list leaves both the
                // reported ticker JSON and the result count null.
                val codeAndName = list?.map { ReportVisitBean(it.tickerId.toString(), it.name ?:"",it.tickerKey?.symbol ?:"") }
                // Sent only for the first page, so loading further pages adds no exposure reports.
                SearchTracker.reportExposure(
                    key = "Search_result",
                    params = WealthSearchReportParams(
                        userInputWord = keyword,
                        resultTickerList = JsonUtils.toJson(codeAndName),
                        resultNumber = list?.size?.toString()
                    ))
            }
            loadState.value = LoadState.Success(isFirstPage(), it.hasMore.orTrue(), it)
        }, failure = { code, msg ->
            loadState.value =
                LoadState.Error(code, msg, isFirstPage(), true)
        })
    }

    fun getFundList(): ObservableData<List<SearchResultListItemViewModel>> {
        return fundListState
    }

    fun isFirstPage(): Boolean {
        return searchModel.isFirstPage()
    }

    fun refreshOrLoadMore(loadMore: Boolean = false) {
        // Loading more keeps the current load state, while a full refresh first posts Idle.
        if (loadMore) {
            searchModel.loadNextPage()
        } else {
            loadState.value = LoadState.Idle
            searchModel.refresh()
        }
    }
}
