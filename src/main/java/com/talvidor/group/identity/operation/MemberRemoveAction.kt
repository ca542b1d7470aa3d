/*
 * Removes a member from a group after confirmation. doRemoveMember picks a confirmation text and
 * shows an alert; only when the user confirms does it run IdentityManagerModel with code 5 for the
 * member's user UUID, passing on the caller's success and failure callbacks.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.groupcontrol.models.IdentityManagerModel
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.identity.base.GroupIdentity
import java.io.Serializable

class MemberRemoveAction(member: MemberHolder, var identity: GroupIdentity) : MemberOperate(
    getFormattedString(R.string.Community_User_Act_1001), 4, member
), Serializable {

    fun doRemoveMember(
        context: Context,
        groupUuid: String,
        success: (Int) -> Unit,
        failure: (Int, String?) -> Unit
    ) {
        // The second confirmation text is chosen only when the acting identity passes
        // appointAndRemoveAdmin() and the member's identity string equals "2". Every other mix
        // falls back to the first text.
        val message = if (identity.appointAndRemoveAdmin() && member.getMemberBean().identity == "2"){
            getFormattedString(R.string.Community_Double_Confirm_1002, member.getMemberBean().nickname)
        }else{
            getFormattedString(R.string.Community_Double_Confirm_1001, member.getMemberBean().nickname)
        }
        val positiveText = getFormattedString(R.string.Community_Group_Image_1001)
        // Dismissing the alert sends nothing, because the request is built only inside okBack.
        context.showAlertDialogWithDefaults(
            title = "",
            message = message,
            okTxt = positiveText,
            okBack = {
                IdentityManagerModel(
                    groupUuid, member.getMemberBean().userUuid, 5,
                    success,
                    failure
                ).refresh()
            }
        )
    }
}
