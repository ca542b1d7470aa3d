/*
 * Confirms and sends appoint-admin or remove-admin requests for one group member. The constructor
 * picks the menu title from isAdmin only once, so changing isAdmin later leaves that title as it
 * was. Both public methods build a confirmation message containing the member's nickname and hand
 * off to adminOperate. adminOperate sends the request through IdentityManagerModel only after the
 * user taps OK, and the outcome reaches the caller through the success and failure callbacks.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.group.actions.MemberHolder
import com.talvidor.group.groupcontrol.models.IdentityManagerModel
import java.io.Serializable

class AdminMember(var isAdmin: Boolean = false, member: MemberHolder) : MemberOperate(
    if (isAdmin) getFormattedString(R.string.Community_User_Act_1004)
    else getFormattedString(R.string.Community_User_Act_1003),
    4, member
), Serializable {
    fun appointAdmin(
        context: Context,
        groupUuid: String,
        success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ) {
        // Passes request code 2, the only code that can bring up the manage-limit notice in
        // adminOperate.
        adminOperate(
            context, groupUuid, member, success, failure, 2,
            getFormattedString(R.string.Community_Confirm_Check_1002, member.getMemberBean().nickname)
        )
    }

    fun removeAdminIdentity(
        context: Context,
        groupUuid: String,
        success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ) {
        // Passes request code 3, so a limit error from this path goes straight to failure without
        // the extra notice.
        adminOperate(
            context, groupUuid, member, success, failure, 3,
            getFormattedString(R.string.Community_Confirm_Check_1008, member.getMemberBean().nickname)
        )
    }

    private fun adminOperate(
        context: Context,
        groupUuid: String,
        member: MemberHolder,
        success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit,
        identity: Int,
        message: String
    ) {
        // The first argument is an empty title, and nothing is sent unless the user confirms.
        context.showAlertDialogWithDefaults(
            "",
            message,
            getFormattedString(R.string.Community_Group_Image_1001),
            okBack = {
                IdentityManagerModel(groupUuid, member.getMemberBean().userUuid, identity, success) { code, msg ->
                    if(msg == "social.feed.group.user.managed.limit" && identity == 2) {
                        TalvidorReportManager.reportPageClick("group_limit_pop", "",
                            ReportParams.from("pop_type","manage_upper_limit")
                        )
                        (context.showAlertDialogWithDefaults(
                            title = "",
                            message = getFormattedString(R.string.App_Updates_Groups_0023),
                            okTxt = getFormattedString(R.string.App_Updates_Groups_0029),
                            cancelTxt = "",
                            okBack = {
                                TalvidorReportManager.reportPageClick(
                                    "group_limit_pop", "click",
                                    ReportParams.from("content_type","ok")
                                        .addKeyMap("pop_type","manage_upper_limit")
                                )
                            }
                        ))
                    }
                    failure.invoke(code,msg)
                }.refresh()
            },
        )
    }

}
