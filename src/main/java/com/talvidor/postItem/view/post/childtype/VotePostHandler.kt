/*
 * Handles components of type 32. bindData stamps the view model's userUUiD onto every entry in
 * voteVos and then stores the whole component on the view model, so a VotePostChildView reading it
 * sees entries carrying that id. createChildView returns null without a context. Title and
 * subtitle are string resources and are null without a context.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.base.PostChildView
import com.talvidor.postItem.view.post.child.VotePostChildView

class VotePostHandler : PostChildProvider {
    override fun createChildView(context: Context?, viewType: Int): PostChildView? {
        return if (context == null) null else VotePostChildView(context)
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {

        // A null voteVos list skips the stamping, but the component is still stored below.
        postDetailBean.voteVos?.forEach {
            it.userUUid = postItemViewModel.userUUiD
        }
        postItemViewModel.componentBean = postDetailBean
    }

    override fun getTitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_021)
    }

    override fun getSubtitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_012)
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        return bean != null && bean.type == 32L
    }

    override fun getType(): Int {
        return 111
    }
}
