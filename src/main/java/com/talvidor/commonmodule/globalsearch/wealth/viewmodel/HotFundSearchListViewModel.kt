/*
 * Keeps the hot fund list for search: refresh() asks a lazily built HotFundSearchModel to reload,
 * and its callbacks either replace data with the returned tickers or post an Error load state.
 */
package com.talvidor.commonmodule.globalsearch.wealth.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.globalsearch.wealth.model.HotFundSearchModel
import com.talvidor.commonmodule.globalsearch.wealth.model2.HotFundSearchItem
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData

/**
 * Description: 热门基金搜索
 */

class HotFundSearchListViewModel : AppViewModel<List<HotFundSearchItem>>() {

    private val loadState = ObservableData<LoadState>()
    private val loadStateLiveData: LiveData<LoadState> = loadState

    private val searchModel: HotFundSearchModel by lazy {
        // A missing data object or ticker list becomes an empty list, so data holds a non-null
        // value after each success.
        HotFundSearchModel(success = {
            data.value = it.data?.tickerList ?: emptyList()
        }, failure = { code, msg ->
            loadState.value = LoadState.Error(code, msg, isFirstPage(), searchModel.hasMore)
        }).also { it.bindToViewModel(this) }
    }

    override fun isEmpty(): Boolean {
        // Only an empty first page counts as empty.
        return searchModel.isFirstPage() && data.value.isNullOrEmpty()
    }

    fun refresh() {
        // Idle is posted only while no data has arrived yet.
        if (data.value == null) {
            loadState.value = LoadState.Idle
        }
        searchModel.refresh()
    }

    fun isFirstPage(): Boolean {
        return searchModel.isFirstPage()
    }
}
