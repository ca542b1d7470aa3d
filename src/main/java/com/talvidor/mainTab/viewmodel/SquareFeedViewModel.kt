/*
 * Backs one paged feed list for a single FeedTabType. A lazily built SquareFeedModel sends the
 * page results into feedItems and the page number into currentPageLiveData. It passes request
 * state to checkPageRequestState, whose retry sets refreshTrigger. loadFeed is the entry point: it
 * cancels any pending request, stores the filters, then does a first load, a refresh or a
 * next-page load.
 */
package com.talvidor.mainTab.viewmodel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.service.services.session.CommunityUiService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.mainTab.model.FeedTabType
import com.talvidor.mainTab.model.SquareFeedModel

/**
 * 列表数据模型
 */
class SquareFeedViewModel(private val feedType: FeedTabType) : AppViewModel<Int>() {
    // 列表筛选项刷新触发器
    val refreshTrigger = ObservableData<Boolean>()
    // 列表筛选项
    val filters = ObservableData<List<String>>()

    // 列表数据
    private val feedItems = ObservableData<List<PositionItem>>()
    val feedItemsLiveData: LiveData<List<PositionItem>> = feedItems

    // 列表当前页
    private val _currentPage = ObservableData<Int>()
    val currentPageLiveData: LiveData<Int> = _currentPage

    init {
        getService<CommunityUiService>()?.checkEnabled(true)
    }

    // 列表模型
    val feedModel: SquareFeedModel by lazy {
        val model = SquareFeedModel(feedType, {
            // A first page replaces the collected items and later pages add to them; for example,
            // 10 items followed by 10 more gives 20, and the next first page starts again from its
            // own items.
            val mutableList = feedItems.value.orEmpty()
            if (it.isFirst) {
                mutableList.clear()
            }
            mutableList.addAll(it.data.orEmpty())
            feedItems.value = mutableList
        }, {
            _currentPage.value = it
        }, {
            // Retry only sets refreshTrigger; whatever observes it has to call loadFeed again.
            checkPageRequestState(it, retry = {
                refreshTrigger.value = true
            })
        })
        model.bindToViewModel(this)
        model
    }

    /**
     * If a request fails while items are already shown, the list still counts as not empty.
     */
    override fun isEmpty(): Boolean {
        return feedModel.lastRequestState is LoadState.Error && feedItems.value.orEmpty().isEmpty()
    }

    /**
     * The default filters are the model's cached codes, so a call without filters keeps the
     * current ones.
     */
    fun loadFeed(refresh: Boolean = true, filters: List<String> = feedModel.cachedCodes) {
        // The pending request is cancelled before the filters change, so its result cannot be
        // mixed with the new filters.
        feedModel.cancel()
        feedModel.cachedCodes = filters.toMutableList()
        this.filters.value = filters
        if (refresh) {
            // With no items yet, a full load is done; otherwise the existing list is refreshed.
            if (feedItems.value.orEmpty().isEmpty()) {
                feedModel.load()
            } else {
                feedModel.refresh()
            }
        } else {
            feedModel.loadNextPage()
        }
    }
}
