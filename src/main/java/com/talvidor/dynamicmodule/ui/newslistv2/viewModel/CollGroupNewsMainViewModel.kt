/*
 * Keeps a growing list of news items for one collection id and exposes it as LiveData. load()
 * drives a paging model that is built lazily and bound to this view model the first time load() is
 * called. The model's page callback rebuilds or extends the list, and its state callback hands
 * load(true) to checkPageRequestState.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.ui.newslistv2.model.CollGroupNewsMainModel
import com.talvidor.newsV2Home.model.NewsItem2

class CollGroupNewsMainViewModel constructor(val collId : Int? = 0) : AppViewModel<Int>() {

    private val newsState = ObservableData<MutableList<NewsItem2>>(mutableListOf())
    val newsLiveData: LiveData<kotlin.collections.MutableList<NewsItem2>> get() = newsState

    private val model by lazy {
        CollGroupNewsMainModel(collId, { page ->
            val items = newsState.value.orEmpty()
            // A page flagged isFirst replaces the list, so a refresh drops earlier pages; other
            // pages are appended after the current items.
            if (page.isFirst) {
                items.clear()
            }
            items.addAll(page.data.orEmpty())
            // The same mutated list is set again so that observers of newsLiveData receive the
            // change.
            newsState.value = items
        }, { state ->
            checkPageRequestState(state) {
                load(true)
            }
        }).bindToViewModel(this)
    }

    override fun isEmpty(): Boolean {
        return newsState.value.orEmpty().isEmpty()
    }

    fun load(refresh: Boolean = true) {
        // The loading state is set only while nothing is listed, so refreshing a filled list keeps
        // its items on screen.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (refresh) {
            model.refresh()
        } else {
            model.loadNextPage()
        }
    }
}
