/*
 * Loads pages of group post rankings through FeedsGroupPostListModel and exposes them, with the
 * page load state, as read-only LiveData. The model's success callback turns each rank and its
 * posts into view models and merges them into the list. Failures publish an Error state.
 * fetchPosts chooses between the first load, a refresh and the next page.
 */
package com.talvidor.group.feeds.viewmodels

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.bindToViewModel
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.group.feeds.bean.GroupPostRankViewModel
import com.talvidor.group.feeds.models.FeedsGroupPostListModel

class FeedsGroupPostListViewModel : AppViewModel<Int>() {
    private val mutablePostList = ObservableData<List<GroupPostRankViewModel>>()
    private val postListLiveData: LiveData<List<GroupPostRankViewModel>>
        get() = mutablePostList

    private val mutablePageState = ObservableData<LoadState>()
    private val pageStateLiveData: LiveData<LoadState>
        get() = mutablePageState

    /**
     * Built on the first read of model. The callbacks below write into this view model's
     * observable fields.
     */
    private val modelLazy: Lazy<FeedsGroupPostListModel> = lazy {
        FeedsGroupPostListModel(success = {
            val groupPostRank = (it.data?.map { rank ->
                GroupPostRankViewModel().apply {
                    this.rankId = rank.rankId
                    this.group = rank.group
                    // Every mapped post, and its forwarded item if there is one, is flagged as
                    // coming from a group. A null posts list becomes an empty list.
                    this.posts = (rank.posts?.mapNotNull { detailBean ->
                        PostViewMapper.toPostViewModel(detailBean)
                            .apply {
                                this.isFromGroup = true
                                this.mForwardPostItemViewModel?.isFromGroup = true
                            }
                    } ?: emptyList()).toMutableList()
                }
            } ?: emptyList()).toMutableList()

            mutablePostList.value = mutablePostList.value.orEmpty().apply {
                // A first-page response replaces the list, and later pages are appended.
                if (it.isFirst) this.clear()
                groupPostRank.forEach { useRank ->
                    // 跳过已存在的群组，列表非空时也跳过没有uuid的群组
                    if (!any {
                            // Example: with the list holding [A], an incoming [A, B, no-uuid] adds
                            // only B. Into an empty list, a no-uuid group is added because any{}
                            // is false.
                            it.group?.uuid == useRank.group?.uuid || TextUtils.isEmpty(useRank.group?.uuid)
                        }) {
                        this.add(useRank)
                    }
                }
            }
        }, requestState = {
            checkPageRequestState(it) {}
        }, failure = { errorCode, errorMsg ->
            mutablePageState.value = LoadState.Error(errorCode, errorMsg.orEmpty(), model.isFirstPage(), model.hasMore)
        }).bindToViewModel(this)
    }


    val postList: LiveData<List<GroupPostRankViewModel>>
        get() = postListLiveData


    val pageState: LiveData<LoadState>
        get() = pageStateLiveData

    val model: FeedsGroupPostListModel
        get() = modelLazy.value

    /**
     * 为true时刷新（当前没有数据时首次加载）
     * 为false时加载下一页
     */
    fun fetchPosts(isRefresh: Boolean = true) {
        // Stops whatever request the model has running before a new one starts.
        model.cancel()
        if (isRefresh) {
            // An empty list means nothing has been shown yet, so the initial load path is used
            // rather than a refresh.
            if (mutablePostList.value.orEmpty().isEmpty()) model.load() else model.refresh()
        } else {
            model.loadNextPage()
        }
    }
}
