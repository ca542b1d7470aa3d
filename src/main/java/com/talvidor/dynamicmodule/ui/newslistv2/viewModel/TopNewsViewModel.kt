/*
 * Builds one news list from two sources: pages of top news and a single group-feed entry spliced
 * into that list. Each first page of top news clears the list and then refreshes the group model,
 * so the group entry is added again on every refresh. Both models share a state callback that
 * passes load(true) to checkPageRequestState, and both are created lazily on first use.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.dynamicmodule.ui.newslistv2.model.CollGroupNewsModel
import com.talvidor.dynamicmodule.ui.newslistv2.model.TopNewsModelV2
import com.talvidor.newsV2Home.model.NewsItem2

class TopNewsViewModel constructor(needBanner:Boolean) : AppViewModel<Int>() {

    private val newsState = ObservableData<MutableList<NewsItem2>>(mutableListOf())
    val newsLiveData: LiveData<kotlin.collections.MutableList<NewsItem2>> get() = newsState

    private val topNewsModel by lazy {
        TopNewsModelV2({ page ->
            val items = newsState.value.orEmpty()
            if (page.isFirst) {
                items.clear()
                // The group refresh starts on every first page, so the group entry is re-added
                // once per refresh rather than once per page.
                collGroupModel.refresh()
            }
            items.addAll(page.data.orEmpty())
            newsState.value = items
        },{ state ->
            checkPageRequestState(state) {
                load(true)
            }
        }).bindToViewModel(this)
    }

    private val collGroupModel by lazy {
        CollGroupNewsModel({ page ->
            val items = newsState.value.orEmpty()
            // The group feed goes after the first three items, or to the top of a shorter list
            if(newsState.value?.size.orElse(0) >3){
                page.data?.let { items.add(3, it) }
            }else{
                page.data?.let { newsState.value?.add(0, it) }
            }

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
        // Only an empty list shows the loading state. Next pages go through the top news model
        // alone and never refresh the group entry.
        if (isEmpty()) {
            pageRequestState.value = PageRequestState.LoadingState()
        }
        if (refresh) {
            topNewsModel.refresh()
        } else {
            topNewsModel.loadNextPage()
        }
    }
}
