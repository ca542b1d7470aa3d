/*
 * Provides a share entry for one post that passes the held post and the caller's text to
 * CommentShareHelper.shareComment. Nothing is shared when the activity or the stored post is null.
 */
package com.talvidor.group.identity.operation

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.ideas.dialog.CommentShareHelper
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

/**
 * 分享
 */
class ShareIdeaAction(postItem: PostItemViewModel = PostItemViewModel(""),identity: GroupIdentity = NonMemberIdentity()): GroupOperateItem(getFormattedString(R.string.Community_Operate_Act_1001), 1,postItem,identity= identity),
  Serializable {

  fun doShared(activity: FragmentActivity?, content: String) {
    activity ?: return
    // mPostItemViewModel is nullable here. When it is null the call does nothing, even with a
    // valid activity.
    mPostItemViewModel?.let {
      CommentShareHelper.shareComment(it, content, activity);
    }

  }
}
