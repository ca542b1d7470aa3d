/*
 * Provides the child view for components that contain at least one weFolio, as checked by matches.
 * bindData stores the whole component on the view model so the view can read it from there.
 * createChildView returns null instead of a view when no context is given. Title and subtitle are
 * empty strings, and the view type is 125.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.FeedWefolioPostChildView

class FeedWefolioPostHandler : PostChildProvider {
    override fun createChildView(context: Context?, viewType: Int): PostChildView? {
        return if (context == null) null else FeedWefolioPostChildView(context)
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {
        postItemViewModel.componentBean = postDetailBean
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        return !bean?.weFolios.isNullOrEmpty()
    }

    override fun getTitle(context: Context?): String? {
        return ""
    }

    override fun getSubtitle(context: Context?): String {
        return ""
    }

    override fun getType(): Int {
        return 125
    }
}
