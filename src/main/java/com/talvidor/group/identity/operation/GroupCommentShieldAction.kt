/*
 * Offers shield and unshield operations on one post, held as the inherited mPostItemViewModel.
 * doShield asks the user to confirm before it hands that post to the caller's callback. unShield
 * skips the confirmation, tries to show a loading indicator and then calls back right away. The
 * caller's callbacks do the actual work.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

/**
 * 屏蔽
 */
class GroupCommentShieldAction(var operate: String = getFormattedString(R.string.GGXQ_Comments_21010_1026),
                               var state: Int = -1, postItem: PostItemViewModel = PostItemViewModel(""), identity: GroupIdentity = NonMemberIdentity()) : GroupOperateItem(operate, 3, postItem,state,identity),
  Serializable {

  /**
   * 拉黑
   */
  fun doShield(context: Context?,groupName:String,sheild:((PostItemViewModel)->Unit)) {
    // With a null context the method returns at once, so no dialog appears and the sheild callback
    // never runs.
    context ?: return
    // The callback gets mPostItemViewModel only from okBack, which means only after the user
    // presses the confirm button. The group name is filled into the dialog message.
    context.showAlertDialogWithDefaults(
      title = "",
      message = getFormattedString(R.string.GGXQ_Comments_21010_1080,groupName),
      okTxt = getFormattedString(R.string.Community_Group_Image_1001),
      okBack = {
          sheild.invoke(mPostItemViewModel)
      }
    )
  }

  /**
   * 取消拉黑
   */
  fun unShield(context: Context?,unSheild:((PostItemViewModel)->Unit)) {
    // With a null context the method returns at once, so unSheild is never invoked.
    context ?: return
    // If showing the loading dialog throws, the exception is printed and swallowed. The callback
    // below still runs either way.
    try {
      LoadingDialogManager.showLoading(context,"")
    }catch (e:Exception){
      e.printStackTrace()
    }
    // This runs right after the loading attempt and does not wait for user confirmation. This
    // method does not dismiss the loading dialog.
    unSheild.invoke(mPostItemViewModel)
  }

}
