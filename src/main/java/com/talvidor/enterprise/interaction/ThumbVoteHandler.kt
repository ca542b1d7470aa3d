/*
 * Adapts FollowActionApi calls to post thumb submissions, forwarding the view model's success or
 * failure to the caller's (Boolean, String) callback.
 */
package com.talvidor.enterprise.interaction

import com.talvidor.enterprise.model2.EnterpriseContentType
import com.talvidor.enterprise.viewmodel.EnterpriseUserThumbViewModel
import com.talvidor.postItem.c.FollowActionApi

/**
 * 帖子点赞请求处理器，实现 [FollowActionApi] 接口。
 */
class ThumbVoteHandler(private val viewModel: EnterpriseUserThumbViewModel?) : FollowActionApi {

    override fun followUser(tickerId: String?, assistsId: String?, callback: (Boolean, String) -> Unit) {
        val vm = viewModel
        if (vm != null) {
            // Null ids are sent as empty strings. Success reports an empty message, and failure
            // passes through the server message.
            vm.submitThumb(tickerId ?: "", assistsId ?: "", EnterpriseContentType.POST.value, success = {
                callback(true, "")
            }, failure = { _, msg ->
                callback(false, msg)
            })
        } else {
            // Without a view model the caller gets an immediate failure with an empty message.
            callback(false, "")
        }
    }

    /**
     * Sends the same submitThumb request as followUser, with the same post content type.
     */
    override fun unfollowUser(tickerId: String?, assistsId: String?, callback: (Boolean, String) -> Unit) {
        val vm = viewModel
        if (vm != null) {
            vm.submitThumb(tickerId ?: "", assistsId ?: "", EnterpriseContentType.POST.value, success = {
                callback(true, "")
            }, failure = { _, msg ->
                callback(false, msg)
            })
        } else {
            callback(false, "")
        }
    }
}
