/*
 * Wraps GetUserPostListModel for one user and listens to it. It keeps its own list of every post
 * loaded so far. loadPosts, refreshPosts and loadNextPage forward to the model, and onLoadFinish
 * sends each result to UserPostFragment. A first page replaces the list and goes to showPosts,
 * while a later page is appended and passed to appendPosts. The view is then told whether another
 * page exists. On failure, a first page shows a retry error only while nothing is loaded; a later
 * page ends load-more as failed.
 */
package com.talvidor.dynamicmodule.community.usercenter.post

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.topic.details.GetUserPostListModel

class UserPostPresenter(userUuid: String? = null) : BasePresenter<UserPostFragment>(),
    BaseModel.ModelListener {
    private val userPostsModel = GetUserPostListModel(userUuid).apply {
        // The page type is set when the model is created, before any load.
        setPageType("user")
    }

    private val posts = mutableListOf<PostItemViewModel>()

    init {
        userPostsModel.register(this)
    }

    fun removePost(post: PostItemViewModel) {
        val indexOf = posts.indexOf(post)
        // indexOf uses equals and returns -1 when the post is absent, so an unknown post is
        // ignored.
        if (indexOf > -1) {
            posts.removeAt(indexOf)
        }
    }

    fun loadNextPage() {
        userPostsModel.loadNextPage()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (model !is GetUserPostListModel) return
        // Only response code 1 counts as success; any other code takes the failure branch.
        if (responseCode == 1) {
            if (isFirstPage) {
                posts.clear()
                posts.addAll(userPostsModel.postList)
                view?.showPosts(posts)
            } else {
                posts.addAll(userPostsModel.postList)
                // The view receives only the new page, while posts keeps the full list.
                view?.appendPosts(userPostsModel.postList)
            }
            if (hasNextPage) {
                view?.finishLoadMoreWithMore()
            } else {
                view?.finishLoadMoreNoMore()
            }
        } else {
            if (isFirstPage) {
                // With posts already loaded, a failed refresh keeps the list and only calls
                // showMessage("").
                if (posts.isEmpty()) {
                    view?.showErrorMessage(BaseApplication.getFormattedString(R.string.Android_failure_retry))
                    view?.showMessage("")
                } else {
                    view?.showMessage("")
                }
            } else {
                view?.finishLoadMoreFailed()
            }
        }
    }

    fun loadPosts() {
        userPostsModel.load()
    }

    fun refreshPosts() {
        userPostsModel.refresh()
    }
}
