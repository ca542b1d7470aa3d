/*
 * Defines the delete-post menu entry, passing a formatted label, id 7, the post view model and the
 * viewer's identity to GroupOperateItem. deletePost asks for confirmation with text from
 * getDeleteContent. The deletion request for the held post's target type and id is sent only from
 * the confirm callback.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.model.PostDeleteModelV2
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

class DeletePostOperate(
    postItem: PostItemViewModel = PostItemViewModel(""),
    identity: GroupIdentity = NonMemberIdentity(),
) : GroupOperateItem(
    getFormattedString(R.string.Operate_Button_Prs_1009), 7, postItem, identity = identity
),
    Serializable {

    fun deletePost(context: Context) {
        // The result callbacks only manage the loading dialog and the toast; nothing here updates
        // any list after a successful delete.
        context.showAlertDialogWithDefaults("", getDeleteContent(), okBack = {
            mPostItemViewModel.let {
                LoadingDialogManager.showLoading(context, "")
                // Loading is shown before the request is built and is dismissed in either
                // callback; a failure also toasts its message.
                PostDeleteModelV2(it.targetType, it.postId, {
                    LoadingDialogManager.dismissLoading()
                }, { _, msg ->
                    LoadingDialogManager.dismissLoading()
                    ToastHelper.showToast(msg)
                }).refresh()
            }
        })
    }

    /**
     * Picks the dialog body from the post's targetType. A null value, including when no view model
     * is held, shares one string with "post", and "faqs" gets its own. Any other value, such as
     * "comment", falls to the last string.
     */
    private fun getDeleteContent() = when {
        mPostItemViewModel?.targetType == null -> getFormattedString(R.string.GGXQ_Comments_21010_1079)
        mPostItemViewModel?.targetType == "post" -> getFormattedString(R.string.GGXQ_Comments_21010_1079)
        mPostItemViewModel?.targetType == "faqs" -> getFormattedString(R.string.SQ_XQY_WD_023)
        else -> getFormattedString(R.string.GGXQ_Comments_21010_1163)
    }
}
