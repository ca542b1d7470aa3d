/*
 * Runs a paged ticker search and exposes the results as LiveData. search sets the keyword and
 * broker id on a lazily created request, then either refreshes or loads the next page. Each
 * successful response becomes FractionalShareSearchViewData that replaces the list on the first
 * page or is appended to it otherwise, and the finish callback passes the load state to the
 * page-state handling with a retry.
 */
package com.talvidor.marketmodule.fractionalshare.search

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.globalsearch.utils.getBrokerId
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.collection.orEmpty

class FragmentFractionalShareSearchViewModel : AppViewModel<Int>() {

    private val searchResults = ObservableData<List<FractionalShareSearchViewData>>(mutableListOf())
    private var searchKeyword: String? = null

    val searchResultLd: LiveData<List<FractionalShareSearchViewData>> = searchResults

    /**
     * Created on first use and bound to this ViewModel; it calls onSearchSuccess with each
     * response and onSearchFinish with each load state.
     */
    private val searchRequest by lazy {
        FractionalShareSearchRequest(
            ::onSearchSuccess,
            ::onSearchFinish
        ).bindToViewModel(this)
    }

    val keyword: String?
        get() = searchKeyword

    private fun onSearchSuccess(data: SearchResultGlobal?) {
        // The cast relies on the stored list being mutable: the initial value is a mutableListOf,
        // and later values are this same list stored back at the end.
        val list = searchResults.value.orEmpty() as MutableList
        // On the first page the old results are dropped; later pages are appended, so paging
        // builds one growing list.
        if (searchRequest.isFirstPage()) {
            list.clear()
        }
        data?.stocks?.datas?.forEach {
            val service = ServiceRegistry.getInstance()
                .getService(PreferenceService::class.java)

            val temp = FractionalShareSearchViewData().apply {
                it.ticker?.let { ticker ->
                    tickerBase = ticker
                    tickerId = ticker.tickerId
                    exchangeCode = ticker.exchangeCode
                    disExchangeCode = ticker.disExchangeCode
                    tickerName = ticker.name
                    tickerSymbol = ticker.disSymbol
                }
                // isReady decides the name-over-symbol layout and interval picks the font scheme;
                // without the service the defaults false and 1 stay.
                service?.let { obj ->
                    isNameOverSymbol = obj.isReady
                    fontScheme = obj.interval
                }

                isShowSplit = true
            }.apply {
                // Attaches the keyword stored when the response arrives, used for highlighting.
                mKeyWords = searchKeyword
            }
            list.add(temp)
        }
        searchResults.value = list
    }

    private fun onSearchFinish(state: LoadState) {
        // The lambda is the retry action: it reloads from the first page with the current keyword.
        checkPageRequestState(state) {
            search(keyword, true)
        }
    }

    override fun isEmpty(): Boolean {
        return searchResults.value.orEmpty().isEmpty()
    }

    fun search(keyword: String?, isRefresh: Boolean) {
        searchKeyword = keyword
        searchRequest.keyword = keyword
        searchRequest.brokerId = getBrokerId().toString()
        // The loading state is shown only when there are no results yet, so refreshing or paging
        // over existing rows keeps them visible.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (isRefresh) {
            searchRequest.refresh()
        } else {
            searchRequest.loadNextPage()
        }
    }
}
