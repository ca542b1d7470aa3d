/*
 * Handles components of type 4 with a VideoPostChildView, which is built from the application's
 * themeContext when no context is passed. Title and subtitle come from string resources and are
 * null without a context. bindData writes nothing to the view model or the component.
 */
package com.talvidor.postItem.view.post.childtype

import android.content.Context
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.BaseApplication
import com.talvidor.dynamicmodule.R
import com.talvidor.postItem.view.post.child.video.VideoPostChildView

class VideoPostHandler : PostChildProvider {
    override fun createChildView(context: Context?, viewType: Int): VideoPostChildView {
        return VideoPostChildView(context ?: BaseApplication.instance.themeContext)
    }

    override fun getTitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_019)
    }

    override fun getSubtitle(context: Context?): String? {
        return context?.resources?.getString(R.string.SQ_SY_STR_009)
    }

    override fun matches(bean: PostDetailBean.ComponentBean?): Boolean {
        // A null bean gives false, and only the exact type 4 matches.
        return bean != null && bean.type == 4L
    }

    override fun bindData(postItemViewModel: PostItemViewModel, postDetailBean: PostDetailBean.ComponentBean) {

    }

    override fun getType(): Int {
        return 112
    }
}
