/*
 * Builds the enterprise post-detail web URL, wraps it with page options and routes to it through
 * JumpRouter from the clicked view.
 */
package com.talvidor.enterprise.interaction

import android.view.View
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.framework.jump.JumpRouter

/**
 * 打开帖子详情页面。
 *
 * @param enterpriseUuid 企业空间id
 */
class PostDetailOpener(private val enterpriseUuid: String = "") {

    fun openPostDetail(view: View, postItemViewModel: PostItemViewModel?) {
        // Any exception from building or routing is caught and dropped, so a failure does nothing
        // visible.
        runCatching {
            val base = CommunityUrl.ENTERPRISE_POST_DETAIL.toWbAppUrl()
            // A null view model or postId fills the template with an empty string.
            val url = String.format(base, postItemViewModel?.postId ?: "")
            val wrapUrl = WebUrlBuilder(url)
                .withHideNav(false)
                .withShowCenterLoading(true)
                .withSupportTheme(true)
                .build()

            JumpRouter.jump(
                view,
                view.context,
                ActionCollection.appendQuery(wrapUrl, ""),
            )
        }
    }
}
