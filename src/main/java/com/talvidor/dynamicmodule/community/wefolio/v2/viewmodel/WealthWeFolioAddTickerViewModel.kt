/*
 * Loads the paged ticker list of one portfolio, picked by uuid and optionally narrowed by keyword,
 * and exposes it as LiveData. Callers set uuid and keyword and then call load, refresh or
 * loadNextPage; each of these copies both values into the lazily built request before starting it.
 * The request reports back through handlePageState, which posts the page state and builds the item
 * list. It also reports through handleLoadState, which turns errors into an ErrorState whose retry
 * calls refresh.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel

import androidx.lifecycle.MutableLiveData
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.dynamicmodule.community.wefolio.netmodel.WealthWefolioTickerRequest

/**
 * 添加证券的网络请求 ViewModel
 */
class WealthWeFolioAddTickerViewModel : AppViewModel<Int>() {
    private val request: WealthWefolioTickerRequest by lazy {
        WealthWefolioTickerRequest({ pageState, _ -> handlePageState(pageState) }, ::handleLoadState)
    }

    var uuid: String? = null
        set(value) {
            // A different portfolio id marks the data stale, so isLoaded reports false until a new
            // page arrives; assigning the same value keeps the flag as it is.
            if (field != value) {
                this.loaded = false
            }

            field = value
        }
    var keyword: String? = null
        set(value) {
            if (field != value) {
                this.loaded = false
            }

            field = value
        }

    @Volatile
    private var loaded = false
    val isLoaded: Boolean get() = loaded

    val tickerItems: MutableLiveData<List<WeFolioBasketItemViewData>> = ObservableData()

    private fun handleLoadState(state: LoadState) {
        if (state is LoadState.Error) {
            pageRequestState.postValue(PageRequestState.ErrorState(state.code, state.msg) { refresh() })
        }
    }

    fun load() {
        // A null or blank uuid makes the call a no-op, so nothing is requested until a portfolio
        // id is set.
        val uuid = uuid?.takeIf { it.isNotBlank() } ?: return
        request.uuid = uuid
        request.keyword = keyword
        request.load()
    }

    fun refresh() {
        val uuid = uuid?.takeIf { it.isNotBlank() } ?: return
        request.uuid = uuid
        request.keyword = keyword
        request.refresh()
    }

    fun loadNextPage() {
        val uuid = uuid?.takeIf { it.isNotBlank() } ?: return
        request.uuid = uuid
        request.keyword = keyword
        request.loadNextPage()
    }

    private fun handlePageState(pageRequestState: PageRequestState) {
        this.pageRequestState.postValue(pageRequestState)
        val pageItems = mutableListOf<WeFolioBasketItemViewData>()
        val vos = request.response?.portfolioPeerVOList
        if (vos != null) {
            // On later pages the current list is copied first and the new entries are appended
            // after it, while the first page replaces the list.
            if (!request.isFirstPage()) {
                // 加载下一页，保留已有的数据
                tickerItems.value?.let { pageItems.addAll(it) }
            }

            // 添加新请求的数据
            vos.filter { (it.ticker?.tickerId?.isNotBlank() == true) }
                .forEach { server ->
                    val basketItem = WeFolioBasketItemViewData().also { it.updateFrom(server) }
                    // Entries with a null or blank ticker id were dropped before conversion, so
                    // the posted list can be shorter than the server page.
                    pageItems.add(basketItem)
                }

            // The flag is set only when the response carries a list; with a null list, tickerItems
            // and the flag stay unchanged, although the page state was already posted.
            loaded = true
            tickerItems.postValue(pageItems)
        }
    }
}
