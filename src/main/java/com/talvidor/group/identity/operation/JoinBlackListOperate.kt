/*
 * Defines the blacklist menu entry for a post's author. joinBlackList shows a confirmation naming
 * that author. Only from the confirm callback does it send an identity change for the author in
 * the given group, passing the caller's success and failure callbacks straight through.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import com.talvidor.group.groupcontrol.models.IdentityManagerModel
import java.io.Serializable

/**
 * 加入黑名单
 */
class JoinBlackListOperate(
    postItem: PostItemViewModel = PostItemViewModel(""),
    identity: GroupIdentity = NonMemberIdentity()
) : GroupOperateItem(
    getFormattedString(R.string.Community_User_Act_1002), 8, postItem, identity = identity
),
    Serializable {
    fun joinBlackList(
        context: Context,
        groupUuid: String,
        success: (id: Int) -> Unit,
        failure: (id: Int, msg: String) -> Unit
    ) {
        // The second message is used only when the viewer's identity allows appointing and
        // removing admins and the author's groupIdentity is 2. Every other combination, including
        // a viewer without that permission, gets the first message.
        val content =
            if (this.identity.appointAndRemoveAdmin() && (mPostItemViewModel.headerContent.groupIdentity == 2)) {
                getFormattedString(R.string.Coomunity_Group_Blclist_1002, mPostItemViewModel.headerContent.name)
            } else {
                getFormattedString(R.string.Coomunity_Group_Blclist_1001, mPostItemViewModel.headerContent.name)
            }
        // The third argument supplies the confirm button's text, and the request is built only
        // inside okBack.
        context.showAlertDialogWithDefaults(
            "",
            content,
            getFormattedString(R.string.Community_Group_Image_1001),
            okBack = {
                IdentityManagerModel(
                    groupUuid = groupUuid,
                    userUuid = mPostItemViewModel.userUUiD,
                    identity = 4,
                    success = success,
                    failure = failure
                ).refresh()
            }
        )
    }
}
