/*
 * Represents the operation that sinks a post to the bottom of its group or cancels that.
 * isSinkBottom picks the label passed to the parent at construction. doPostSinkBottom turns the
 * same flag into an action code and sends it, with the group and post ids, to the inherited
 * refreshPosts together with the caller's callbacks.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

/**
 * The label is evaluated only once, here, so changing isSinkBottom later alters the action that is
 * sent but not the text that is shown.
 */
class PostSinkBottomItem(
    // true: 取消置底
    var isSinkBottom: Boolean = false,
    // 帖子数据
    postItem: PostItemViewModel = PostItemViewModel(""),
    // 所属身份
    identity: GroupIdentity = NonMemberIdentity()

) : GroupOperateItem(
    if (isSinkBottom) getFormattedString(R.string.Community_Group_Poset_1013) // 取消置底
    else getFormattedString(R.string.Community_Group_Poset_1007), // 置底
    6,// 置底|取消置底
    postItem,
    identity = identity
  ), Serializable {

    /**
     * 执行帖子置底功能
     */
    fun doPostSinkBottom(
        context: Context,// 操作页面的上下文
        groupUuid: String, // 目标圈子id
        success: (Int) -> Unit, // 接口回调
        failure: (Int, String) -> Unit // 接口回调
    ) {
        // 取消置底
        val action = if (isSinkBottom) -1 else 1
        // Action is -1 when the post is already sunk and 1 otherwise. Only sinking asks for
        // confirmation, and nothing is sent unless the user taps ok.
        if (!isSinkBottom) {
            context.showAlertDialogWithDefaults(
                title = "",// 不制定标题
                message = getFormattedString(R.string.Community_Group_Poset_1010),// 置底提示
                okTxt = getFormattedString(R.string.Community_Group_Image_1001),
                okBack = {
                    // 刷新帖子
                    refreshPosts(groupUuid, mPostItemViewModel.postId, action, success, failure)
                }// 置底点击
            )
        } else {
            // 取消置底无需弹窗，直接触发接口更新
            refreshPosts(groupUuid, mPostItemViewModel.postId, action, success, failure)
        }
    }
}
