/*
 * Confirms and sends requests to add a member to, or take them off, a group's black list. The
 * identity property defaults to NonMemberIdentity and only changes the wording of the add
 * confirmation. Each request is built with IdentityManagerModel and refreshed only after the user
 * taps OK, and results go to the caller's success and failure callbacks.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.identity.base.GroupIdentity
import com.talvidor.group.identity.role.NonMemberIdentity
import com.talvidor.group.groupcontrol.models.IdentityManagerModel
import java.io.Serializable

class BlackListMember(member: MemberHolder, var identity: GroupIdentity = NonMemberIdentity()) : MemberOperate(
    getFormattedString(R.string.Community_User_Act_1002),
    3, member
), Serializable {
    fun joinBlackList(
        context: Context, groupUuid: String, success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ) {

        // The alternate message is used only when identity can appoint and remove admins and the
        // target's bean identity is the string "2", the same number AdminIdentity returns as its
        // id. With the default NonMemberIdentity this test is always false.
        val message = if (identity.appointAndRemoveAdmin() && member.getMemberBean().identity == "2") {
            getFormattedString(R.string.Coomunity_Group_Blclist_1002, member.getMemberBean().nickname)
        } else {
            getFormattedString(R.string.Coomunity_Group_Blclist_1001, member.getMemberBean().nickname)
        }
        context.showAlertDialogWithDefaults(
            title = "",
            message = message,
            okTxt = getFormattedString(R.string.Community_Group_Image_1001),
            okBack = {
                IdentityManagerModel(groupUuid, member.getMemberBean().userUuid, 4, success, failure).refresh()
            }
        )
    }

    fun cancelBlackList(context: Context, groupUuid: String, success: (code: Int) -> Unit,
                        failure: (code: Int, msg: String) -> Unit) {
        context.showAlertDialogWithDefaults(
            "",
            getFormattedString(R.string.Community_Edit_Group_1003, member.getMemberBean().nickname),
                okTxt = getFormattedString(R.string.Community_Group_Image_1001),
                okBack = {
                    IdentityManagerModel(groupUuid, member.getMemberBean().userUuid, 5, success, failure).refresh()
                }
            )
    }
}
