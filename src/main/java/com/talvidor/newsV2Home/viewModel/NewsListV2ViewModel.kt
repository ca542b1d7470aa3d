/*
 * Serves a paged news list for one user and tab code. refresh and loadNextPage go to a lazily
 * built NewsListV2Model, whose callbacks put the items into newsList and the load outcome into
 * uiState. Observers read that outcome through uiStateLive, which is the same object as uiState.
 */
package com.talvidor.newsV2Home.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.models.NewsListV2Model

class NewsListV2ViewModel(val userUuid: String = "", val tabCode: String = "") : AppViewModel<Any>() {
    val newsList = ObservableData<MutableList<NewsItem2>>()

    private val uiState = ObservableData<LoadState>()
    val uiStateLive: LiveData<LoadState> = uiState

    /**
     * The model is built on first use, so it reads userUuid and tabCode at that moment. Each
     * success sets newsList to the callback's data, with null data as an empty list. Each failure
     * sets an Error state.
     */
    private val model: NewsListV2Model by lazy {
        NewsListV2Model(
            userUuid = userUuid,
            tabCode = tabCode,
            successCallback = {
                newsList.value = it.data.orEmpty().toMutableList()
                uiState.value = LoadState.Success(it.isFirst, it.hasMore, it)
            },
            failure = { code, msg ->
                uiState.value = LoadState.Error(code, msg, true, false)
            }
        )
    }

    fun refresh(){
        model.refresh()
    }
    fun loadNextPage(){
        model.loadNextPage()
    }

    fun isFirstPage() = model.isFirstPage()
}
