/*
 * Supplies the child view for components that carry an FAQ answer. matches accepts any component
 * with a non-empty faqAnswer, and bindData copies that answer into the PostItemViewModel as its
 * content. Title and subtitle come from string resources and are null when no context is given.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.child.answer.AnswerFaqChildView

class AnswerPostHandler : PostChildProvider {
    override fun createChildView(context: Context?, viewType: Int): AnswerFaqChildView {
        return AnswerFaqChildView(context)
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {
        postItemViewModel.content = postDetailBean.faqAnswer
        postItemViewModel.handClickByWidget = true
    }

    override fun getTitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_029)
    }

    override fun getSubtitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_018)
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        // A null bean or a null faqAnswer counts as empty, since isNullOrEmpty treats null as
        // empty, so either case returns false.
        return !bean?.faqAnswer.isNullOrEmpty()
    }

    override fun getType(): Int {
        return 118
    }
}
