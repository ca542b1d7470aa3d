/*
 * Holds the net-worth rows for a ticker in historyLiveData and loads them through a lazily created
 * NetWorthHistoryViewModelV2 bound to this view model. The success callback merges each page into
 * the current list: it clears the list on the first page and appends the rows on later ones. A
 * ticker change triggers a fresh first-page load.
 */
package com.talvidor.ticker.detail.tab.funds.net.viewmodel

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.ticker.common.base.TickerBaseViewModel
import com.talvidor.ticker.detail.tab.funds.net.model.NetWorthHistoryViewModelV2

/**
 * 投资1万元涨跌列表
 */
class Return10KHistoryViewModel : TickerBaseViewModel() {
    val historyLiveData = ObservableData<List<NetWorthHistoryListBean>>()
    /**
     * Lazy creation means tickerId is read when the model is first used, not when this object is
     * built.
     */
    private val lazyModel = lazy {
        NetWorthHistoryViewModelV2(
            tickerId,
            { page ->
                val list = historyLiveData.value.orEmpty()
                // A first page replaces the current rows, and later pages are appended.
                if (page.isFirst) list.clear()
                list.addAll(page.data.orEmpty())
                // Assigning the merged list back publishes it to observers of historyLiveData.
                historyLiveData.value = list
            },
            parentState = {
                it.checkPageRequestState { loadData() }
            }
        ).bindToViewModel(this)
    }


    override fun onTickerIdChanged() {
        super.onTickerIdChanged()
        // A new ticker always restarts from the first page.
        loadData(true)
    }

    override fun isEmpty(): Boolean = historyLiveData.value.orEmpty().isEmpty()
    private val model get() = lazyModel.value
    /**
     * Pass true to restart from the newest rows, or false to fetch the next older page.
     */
    fun loadData(refresh: Boolean = false) {
        if (refresh) {
            model.refresh()
        } else {
            model.loadNextPage()
        }
    }
}
