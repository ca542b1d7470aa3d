/*
 * Shows a dialog naming the member, using id 5 for MemberOperate. On confirmation it hands the
 * member's user UUID and the caller's success callback to RelatedFollowHelper.followRelated.
 */
package com.talvidor.group.identity.operation

import android.content.Context
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.dynamicmodule.R
import com.talvidor.group.actions.MemberHolder
import java.io.Serializable

class MemberShieldAction(member: MemberHolder): MemberOperate(getFormattedString(R.string.GGXQ_Comments_21010_1026), 5, member), Serializable {

    fun doShield(context: Context?, success: () -> Unit) {
        // A null context skips both the dialog and the request. This method never calls success
        // itself; whether it runs is left to followRelated.
        context?.let { ctx ->
            val message = getFormattedString(R.string.GGXQ_Comments_21010_1080, member.getMemberBean().nickname)
            val positiveText = getFormattedString(R.string.Community_Group_Image_1001)
            ctx.showAlertDialogWithDefaults(title = "", message = message, okTxt = positiveText
                ,
                okBack = {
                    RelatedFollowHelper.followRelated(ctx, member.getMemberBean().userUuid, success)

                })
        }

    }
}
