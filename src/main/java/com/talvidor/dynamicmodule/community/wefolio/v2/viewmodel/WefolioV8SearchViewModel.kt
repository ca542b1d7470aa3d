/*
 * Searches stocks and ETFs by keyword and publishes the results as list items, choosing between
 * two back ends on every call. When the trade service reports trading open and ready, the paged
 * WefolioSearchStockRequest is used, and its results come back through onPageState and
 * onLoadError. Otherwise SearchStockEtfModel is used, with this view model registered as its
 * listener, so results arrive in onLoadFinish. Since isTradeAvailable is checked again in each
 * method, a change in trade status between search and loadMore switches the back end partway
 * through. Both paths post into the shared items and pageRequestState, replacing the list on the
 * first page and appending on later pages.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchStockEtfResultServerData
import com.talvidor.commonmodule.search.SearchStockEtfModel
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.v2.net.WefolioSearchStockRequest
import com.talvidor.networkapi.logging.Logger

class WefolioV8SearchViewModel : AppViewModel<Int>(), BaseModel.ModelListener {
    private val request: WefolioSearchStockRequest by lazy {
        WefolioSearchStockRequest(::onPageState, ::onLoadError, ::onLoadState)
    }
    private val searchModel = SearchStockEtfModel()
    val items: MutableLiveData<List<ListItem>> = ObservableData()
    var watchlist: List<WeFolioBasketItemViewData>? = null

    /**
     * Both conditions must hold; a missing TradeService yields false, which selects the fallback
     * search model.
     */
    fun isTradeAvailable(): Boolean {
        return getService(TradeService::class.java)?.isTradeOpen(false) == true && getService(
            TradeService::class.java
        )?.isTradeReady == true
    }


    fun search(keyword: String) {
        if (isTradeAvailable()) {
            request.setKeyword(keyword)
            request.refresh()
        } else {
            // The running search is cancelled before the keyword and watchlist are replaced and
            // loading starts again.
            searchModel.cancel()
            searchModel.keyword = keyword
            searchModel.watchlist = watchlist
            searchModel.register(this)
            searchModel.load()
        }

    }

    fun refresh() {
        if (isTradeAvailable()) {
            request.refresh()
        } else {
            searchModel.load()
        }
    }

    fun loadMore() {
        if (isTradeAvailable()) {
            val items = request.response as List<TickerQuote>?
            if (items != null) {
                // The last ticker id of the previous response becomes the paging cursor. An empty
                // response or a blank id leaves the earlier lastId in place.
                items.lastOrNull()?.tickerId?.let {
                    if (it.isNotBlank()) request.setLastId(it)
                }
            }
            request.loadNextPage()
        } else {
            searchModel.loadNextPage()
        }
    }


    private fun onLoadError(code: Int?, prompt: String?) {
        if (isTradeAvailable()) {
            if (request.isFirstPage()) {
                // Only a failed first page clears the list; a failed later page keeps the items
                // already shown.
                items.postValue(null)
            }
        } else {
            if (searchModel.isFirstPage()) {
                items.postValue(null)
            }
        }
    }

    private fun onLoadState(state: LoadState) {
        Logger.log("requestState-->$state")
    }

    private fun onPageState(state: PageRequestState, loadedData: List<TickerQuote>?) {
        if (state is PageRequestState.SuccessState) {
            val newItems = mutableListOf<ListItem>()
            if (!state.isFirst) {
                val originalItems = items.value
                originalItems?.let {
                    newItems.addAll(it)
                }
            }
            loadedData?.filter {
                it.tickerId?.isNotBlank() == true
            }?.forEach { item ->
                val selected = watchlist?.filter {
                    it.id.toString() == item.tickerId
                }
                val basketItem = if (selected.isNullOrEmpty()) {
                    WeFolioBasketItemViewData()
                        .also {
                            it.updateFrom(item)
                        }
                        .also {
                            it.isAddedToServer = false
                            it.isSelected = false
                            it.percent = null
                        }
                } else {
                    // This is the watchlist's own object, so updateFrom changes the entry held in
                    // watchlist as well and keeps its selection state.
                    selected[0]
                        .also {
                            it.updateFrom(item)
                        }
                }
                // Every item highlights the request's current keyword whenever one is set.
                request.getKeyword()?.let {
                    basketItem.highlight = listOf(it)
                }
                newItems.add(basketItem)
            }
            items.postValue(newItems)
        }
        // The page state is posted for every state, not only success, after any new item list.
        pageRequestState.postValue(state)
    }

    override fun onLoadFinish(model: BaseModel<*>, responseCode: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        // Response code 1 counts as success; a failed first page posts an ErrorState whose retry
        // calls refresh, while a failed later page only shows a network-error toast.
        if (searchModel.isFirstPage()) {
            if (responseCode == 1) {
                searchModel.serverData?.let {
                    onServerData(it)
                } ?: run {
                    items.postValue(null)
                }
            } else {
                pageRequestState.postValue(
                    PageRequestState.ErrorState(
                        responseCode,
                        prompt ?: ""
                    ) { refresh() }
                )
            }
        } else {
            if (responseCode == 1) {
                val itemViewDatas: MutableList<ListItem> = mutableListOf()
                if (!searchModel.isFirstPage()) {
                    items.value?.let {
                        itemViewDatas.addAll(it)
                    }
                }
                // Later pages append searchModel.results to the items already shown.
                searchModel.results?.let {
                    for (data in it) {
                        itemViewDatas.add(data)
                    }
                }
                items.postValue(itemViewDatas)
            } else {
                ToastHelper.showToast(R.string.Android_network_error)
            }
        }
    }

    private fun onServerData(newData: SearchStockEtfResultServerData) {
        // An empty first page posts MessageState instead of a success state; in the other branch
        // the second SuccessState argument is always true, since the empty case was handled here.
        if (searchModel.results.isNullOrEmpty()) {
            items.postValue(null)
            pageRequestState.postValue(PageRequestState.MessageState())
        } else {
            items.postValue(searchModel.results)
            pageRequestState.postValue(
                PageRequestState.SuccessState(
                    true,
                    !searchModel.results.isNullOrEmpty()
                )
            )
        }
    }
}
