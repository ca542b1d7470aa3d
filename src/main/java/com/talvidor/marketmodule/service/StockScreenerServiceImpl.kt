/*
 * Serves stock-screener lists and paged results from two lazily built view models.
 * getStockScreenerByName sets the strategy id and loads the first page, and refresh and clearCache
 * need that id first. A forever observer turns each page status into a PageRequestState, with
 * firstPageLoaded telling first-page outcomes from later ones. getFilterNames turns a JSON
 * strategy into 'name: value' strings.
 */
package com.talvidor.marketmodule.service

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.services.screener.StockScreenerService
import com.talvidor.marketmodule.screener.common.home.ScreenerHomeViewModel
import com.talvidor.marketmodule.screener.common.result.ScreenerResultViewModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.marketmodule.utils.PageStatus
import com.talvidor.networkapi.logging.JsonUtils

class StockScreenerServiceImpl : StockScreenerService {
    private val homeViewModel by lazy {
        ScreenerHomeViewModel(1)
    }

    private val confManager by lazy { StockScreenerConfManager.getInstance() }

    /**
     * True while the next result belongs to a first page; cleared after the first Idle and set
     * again by getStockScreenerByName and refresh.
     */
    private var firstPageLoaded = true
    private val resultViewModel by lazy {
        ScreenerResultViewModel(1).apply {
            // Registered when resultViewModel is first accessed, with no lifecycle owner, so it
            // keeps observing until removed.
            state.observeForever {
                when (it.pageStatus) {
                    is PageStatus.Idle -> {
                        this.pageRequestState.value =
                            PageRequestState.SuccessState(firstPageLoaded, this.hasMore())
                        firstPageLoaded = false
                    }

                    is PageStatus.Loading -> {
                        this.pageRequestState.value = PageRequestState.LoadingState()
                    }

                    is PageStatus.Empty -> {
                        this.pageRequestState.value = PageRequestState.MessageState()
                    }

                    is PageStatus.Error -> {
                        // A first-page failure shows an error whose retry reloads the first page;
                        // a later-page failure is reported as SuccessState(false) instead of an
                        // error.
                        if (firstPageLoaded) {
                            this.pageRequestState.value = PageRequestState.ErrorState {
                                reloadFirstPage()
                            }
                        } else {
                            this.pageRequestState.value =
                                PageRequestState.SuccessState(false)
                        }
                    }
                }
            }
        }
    }

    private fun reloadFirstPage() {
        resultViewModel.loadData()
    }

    override fun getScreenerResults(): ObservableData<PageRequestState> {
        return resultViewModel.pageRequestState
    }

    override fun getStockScreener(aType: Int): ObservableData<List<StockScreenerListBean>> {
        // Starts loading and returns homeViewModel.data for the caller to observe.
        homeViewModel.loadScreeners()
        return homeViewModel.data
    }

    override fun getFilterNames(strategy: String): MutableList<String>? {
        // TypeToken keeps the generic map type so Gson can build ScreenerCondition values keyed by
        // rule id.
        val type = object : TypeToken<HashMap<String, ScreenerCondition>>() {}.type
        val cond =
            JsonUtils.fromJson<HashMap<String, ScreenerCondition>>(strategy, type)
        return cond?.let {
            val filterCondition = confManager.filterByRules(it)
            // Entries whose rule id has no matching rule are dropped; each match becomes
            // 'translated name: formatted value'. The result is null when parsing or filterByRules
            // yields null.
            filterCondition?.mapNotNull { entry ->
                confManager.findRuleById(entry.key)
                    ?.let { rule ->
                        "${confManager.translateValue(rule.id)}: ${confManager.formatRuleValue(rule, entry.value, filterCondition)}"
                    }
            }?.toMutableList()
        }
    }

    override fun getStockScreenerByName(strategyId: String): ObservableData<List<ColumnBase>> {
        resultViewModel.strategyId = strategyId
        // Reset before loading so this strategy's first Idle or Error is handled as a first page.
        firstPageLoaded = true
        resultViewModel.loadData()
        return resultViewModel.data
    }

    override fun refresh() {
        if (resultViewModel.strategyId.isNullOrEmpty()) {
            Log.e("moreStockScreenerResult", "请先调用 getStockScreenerResult 获取第一页数据后再使用刷新")
            return
        }
        firstPageLoaded = true
        resultViewModel.refreshData()
    }

    override fun clearCache() {
        if (resultViewModel.strategyId.isNullOrEmpty()) {
            Log.e("moreStockScreenerResult", "请先调用 getStockScreenerResult 获取第一页数据后再使用加载更多数据方法")
            return
        }
        // Requests the next page of the current strategy.
        resultViewModel.loadMore()
    }
}
