/*
 * Loads the posts of one tab for one user and maps each item to a PostItemViewModel for the page.
 * The lazily built NewsListModel is keyed by userUuid and tabCode, and its callbacks publish posts
 * and the load state. refreshList and loadNextPage drive paging, and isFirstPage reports where the
 * model is.
 */
package com.talvidor.newsHome.viewModel

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.newsHome.model.NewsListModel

/**
 * 新闻列表
 */
class NewsListViewModel(
    val userUuid: String = "",
    val tabCode: String = "",
) : AppViewModel<Any>() {

    private val stateSource = ObservableData<LoadState>()

    /**
     * 页面状态
     */
    val state: LiveData<LoadState> = stateSource

    /**
     * 列表
     */
    val posts = ObservableData<List<PostItemViewModel>>()
    private val newsListModel by lazy {
        NewsListModel(userUuid, tabCode, successCallback = { model ->
            posts.value = model.data.orEmpty().map {
                PostViewMapper.toPostViewModel(it)
            }.toMutableList()

            stateSource.value = LoadState.Success(model.isFirst, model.hasMore, model)
        }, failure = { state, msg ->
            stateSource.value = LoadState.Error(state, msg, true, false)
        })
    }

    fun refreshList() {
        newsListModel.refresh()
    }

    fun isFirstPage(): Boolean {
        return newsListModel.isFirstPage()
    }

    fun loadNextPage() {
        newsListModel.loadNextPage()
    }
}
