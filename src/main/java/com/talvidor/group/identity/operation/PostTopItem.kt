/*
 * Follows the same pattern for pinning a post to the top. isTop picks the label and operation type
 * 4 at construction, and doPostTop sends the matching action without any confirmation.
 */
package com.talvidor.group.identity.operation

import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

class PostTopItem(
    // true: 取消置顶
    var isTop: Boolean = false,
    // 帖子数据
    postItem: PostItemViewModel = PostItemViewModel(""),
    // 所属身份
    identity: GroupIdentity = NonMemberIdentity()
) : GroupOperateItem(
    if (isTop) getFormattedString(R.string.Community_Group_Poset_1004) // 取消置顶
    else getFormattedString(R.string.Community_Group_Poset_1001),// 置顶
    4,// 置顶
    postItem,
    identity = identity
), Serializable {
    /**
     * 执行帖子置顶功能
     */
    fun doPostTop(
        groupUuid: String, // 目标圈子id
        success: (Int) -> Unit, // 接口回调
        failure: (Int, String) -> Unit // 接口回调
    ) {
        // 取消置顶
        val action = if (isTop) -2 else 2
        // Action 2 pins and -2 unpins; because the label was fixed at construction, flipping isTop
        // later changes only this value.
        refreshPosts(groupUuid, mPostItemViewModel.postId, action, success, failure)
    }
}
