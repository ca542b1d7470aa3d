/*
 * Handles news components. matches accepts type 1024 directly, and for type 7000 it parses
 * snapshotData into a NewsPostBean stored on the bean, accepting only when that bean's own type is
 * 0. bindData parses the snapshot again and overwrites newsPostBean, so a failure at either step
 * leaves it null. Title and subtitle are empty.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.NewsPostBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.comment.ideas.SubjectBeanGson
import com.talvidor.postItem.view.post.child.SelfNewsPostView

class NewsPostHandler : PostChildProvider {
    override fun createChildView(context: Context, viewType: Int): SelfNewsPostView {
        return SelfNewsPostView(context)
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {
        postItemViewModel.handClickByWidget = true
        postDetailBean.newsPostBean = postDetailBean.snapshotData?.let {
            runCatching { SubjectBeanGson.getGson(true).fromJson(it, NewsPostBean::class.java) }.getOrNull()
        }
    }

    override fun getTitle(context: Context?): String {
        return ""
    }

    override fun getSubtitle(context: Context?): String {
        return ""
    }

    override fun getType(): Int {
        return 152
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        // For example, a type-7000 bean whose snapshot parses with type 1, or fails to parse,
        // returns false here without falling through to the 1024 check. The parse result is
        // written onto the bean as a side effect of matching.
        if (bean != null && bean.type == 7000L) {
            bean.newsPostBean = try {
                bean.snapshotData?.let { SubjectBeanGson.getGson(true).fromJson(it, NewsPostBean::class.java) }
            } catch (e: Throwable) {
                null
            }
            return bean.newsPostBean?.type == 0
        }
        return bean != null && bean.type == 1024L
    }
}
