/*
 * Maps a group's paged posts into item view models and exposes paging controls. One
 * GroupPostListModel is created lazily on first use from the constructor's uuid, sort type and
 * pinned post. Each successful page replaces posts with the mapped items of that page only.
 */
package com.talvidor.group.groupdetail.viewmodels

import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.comment.ideas.PostViewMapper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.group.groupdetail.models.GroupPostListModel

class GroupPostListViewModel(
    private var groupUuid: String = "",
    private var sortType: String = "",
    private var postUuid: String? = null,
    failure: (Int, String) -> Unit = { _, _ -> }
) : AppViewModel<Int>() {

    private var posts = ObservableData<List<PostItemViewModel>>()
    private val loadStateSource = ObservableData<LoadState>()
    private val loadState: LiveData<LoadState> = loadStateSource

    private val model by lazy {
        GroupPostListModel(groupUuid, postUuid, sortType, {
            val models = (it.data ?: arrayListOf()).map {
                PostViewMapper.toPostViewModel(it).apply {
                    // Marks both the post and any forwarded post it wraps as shown inside a group.
                    isFromGroup = true
                    mForwardPostItemViewModel?.isFromGroup = true
                }

            }
            posts.value = models.toMutableList()
        }, failure)
    }

    fun getGroupUuid() = groupUuid

    fun getSortType() = sortType

    fun getPostUuid() = postUuid

    fun getPosts() = posts

    override fun isEmpty(): Boolean {
        return model.isFirstPage() && posts.value.isNullOrEmpty()
    }

    fun refreshPosts(isFromUpdatePost: Boolean = false) {
        // Clears the pinned post unless this refresh follows a post update, in which case the post
        // stays pinned on top.
        if (!isFromUpdatePost) {
            model.setPostUuid(null)
        }
        model.refresh()
    }

    fun loadMore() {
        model.loadNextPage()
    }

    fun isFirstPageLoaded() = model.isFirstPage()

    fun hasMore() = model.hasMore
}
