/*
 * Loads pages of posts through a SimpleListReqModel built from the subclass's createParams and
 * fetchPosts, and keeps them in one PostsListData held by data. loadData, refreshData and loadMore
 * each start a request only when none is running. Results come back through updatePosts, which
 * replaces the list for a first page or appends otherwise, recording where the new rows start and
 * how many there are.
 */
package com.talvidor.commonmodule.fragment.simplepostlist

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV7
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.utils.ToastHelper

abstract class SimplePostListViewModel : AppViewModel<SimplePostListViewModel.PostsListData>() {

    data class PostsListData(val postsList: MutableList<PostItemViewModel>, var updateIndex:  Int?, var count: Int?)

    override fun isEmpty(): Boolean {
        /**
         * Counts as empty when no data exists yet or its list holds no posts.
         */
        return data.value?.postsList?.isNotEmpty() != true
    }

    private val requestModel : SimpleListReqModel by lazy {
        SimpleListReqModel(
            createParams().toMutableMap(),
            { api, params -> fetchPosts(api, params) },
            {
                if (it.isFirst) {
                    updatePosts(it.data.orEmpty(), null, null)
                } else {
                    // Appending: with 20 posts shown and a 10-post page, updateIndex is 20 and
                    // count is 10.
                    updatePosts(it.data.orEmpty(), data.value?.postsList?.size, it.data.orEmpty().size)
                }
            },
            { requestState -> checkPageRequestState(requestState, false, null) { loadData() } },
            { _, errorMsg -> if (!isEmpty()) ToastHelper.showToast(errorMsg) }
        )
    }

    fun loadData() {
        // Skipping while a request runs keeps loads from overlapping.
        if (!requestModel.isRequesting()) {
            requestModel.load()
        }
    }

    fun refreshData() {
        if (!requestModel.isRequesting()) {
            requestModel.refresh()
        }
    }

    fun loadMore() {
        if (!requestModel.isRequesting()) {
            requestModel.loadNextPage()
        }
    }

    // A null updateIndex marks a first page, which replaces the current posts.
    private fun updatePosts(postItems: List<PostItemViewModel>, updateIndex: Int?, count: Int?) {
        val postsListData = data
        var value = postsListData.value
        if (value != null) {
            if (updateIndex == null) {
                value.postsList.clear()
            }
            value.postsList.addAll(postItems)
            value.updateIndex = updateIndex
            value.count = count
        } else {
            val posts = mutableListOf<PostItemViewModel>()
            posts.addAll(postItems)
            value = PostsListData(posts, updateIndex, count)
        }
        // The edited object is assigned back so the change goes out through data even when only
        // its list changed in place.
        postsListData.value = value
    }

    fun replaceWithPost(postItemViewModel: PostItemViewModel) {
        val postsListData = data
        var value = postsListData.value
        if (value != null) {
            value.postsList.clear()
            value.postsList.add(postItemViewModel)
            // Index 0 and count 1 describe the single row that replaced the list.
            value.updateIndex = 0
            value.count = 1
        } else {
            val posts = mutableListOf<PostItemViewModel>()
            posts.add(postItemViewModel)
            value = PostsListData(posts, 0, 1)
        }
        postsListData.value = value
    }

    abstract fun createParams(): Map<String, Any>
    abstract fun fetchPosts(api: SocialApiInterfaceV7, params: Map<String, Any>)
}
