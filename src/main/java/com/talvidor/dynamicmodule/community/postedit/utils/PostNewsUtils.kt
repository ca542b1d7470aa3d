/*
 * Copies a forwarded news view model into the bean a post carries, field by field, in one apply
 * block on a fresh PostNewsBean.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import com.talvidor.commonmodule.comment.ideas.viewmodel.NewsViewModel2
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostNewsBean

object PostNewsUtils {

    /**
     * The news a post forwards, as the post carries it; the reverse of
     * PostNewsBean.convertToForwardChainViewModel.
     */
    fun toPostNewsBean(viewModel: NewsViewModel2): PostNewsBean {
        return PostNewsBean().apply {
            uuid = viewModel.uuid
            title = viewModel.title
            source = viewModel.source
            site = viewModel.site
            block = viewModel.isBlock
            titleImageUrl = viewModel.titleImageUrl
            // The comment count becomes the bean's posts field, and isBlock maps to block.
            posts = viewModel.commentNum
        }
    }
}
