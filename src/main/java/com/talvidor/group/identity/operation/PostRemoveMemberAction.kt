/*
 * Removes a post's author from a group, the post-based form of MemberRemoveAction. The author's
 * name, group identity and user UUID come from the post's view model. After an alert is confirmed,
 * IdentityManagerModel is sent with code 5.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.models.IdentityManagerModel
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import java.io.Serializable

class PostRemoveMemberAction(
    postItem: PostItemViewModel = PostItemViewModel(""),
    identity: GroupIdentity = NonMemberIdentity()
) : GroupOperateItem(
    getFormattedString(R.string.Community_User_Act_1001),
    7,
    postItem,
    identity = identity
), Serializable {

    fun doRemoveMember(
        context: Context,
        groupUuid: String,
        success: (Int) -> Unit,
        failure: (Int, String?) -> Unit
    ) {
        val message =
            if (identity.appointAndRemoveAdmin() && (mPostItemViewModel.headerContent.groupIdentity == 2)) {
                getFormattedString(
                    R.string.Community_Double_Confirm_1002,
                    mPostItemViewModel.headerContent.name
                )
            } else {
                getFormattedString(
                    R.string.Community_Double_Confirm_1001,
                    mPostItemViewModel.headerContent.name
                )
            }
        val positiveText = getFormattedString(R.string.Community_Group_Image_1001)
        // The removal request is created only inside okBack, so dismissing the dialog sends
        // nothing.
        context.showAlertDialogWithDefaults(
            title = "",
            message = message,
            okTxt = positiveText,
            okBack = {
                IdentityManagerModel(
                    groupUuid, mPostItemViewModel.userUUiD, 5,
                    success,
                    failure
                ).refresh()
            }
        )
    }
}
