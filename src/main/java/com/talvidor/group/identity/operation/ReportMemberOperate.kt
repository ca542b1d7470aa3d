/*
 * Defines the report menu entry for a group member, id 6. doReport opens the report dialog for
 * that user. After the dialog returns a choice, it submits a user report while showing progress
 * and calls success only if the request succeeds.
 */
package com.talvidor.group.identity.operation

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.comment.report.ReportData
import com.talvidor.commonmodule.comment.report.ReportDialogHelper
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.group.actions.DialogHelper
import com.talvidor.group.actions.MemberHolder
import java.io.Serializable

/**
 * 举报 操作项
 */
class ReportMemberOperate(member: MemberHolder) : MemberOperate(
    getFormattedString(R.string.GGXQ_Comments_21010_1005), 6, member
),
    Serializable {
    fun doReport(activity: FragmentActivity?, success: () -> Unit) {
        // A null activity makes the call do nothing.
        activity?.let {
            val reportData =
                ReportData("user", member.getMemberBean().userUuid, member.getMemberBean().nickname)
            // The lambda receives the choice made in the report dialog as i. It sends i as the
            // report's third argument, together with the "user" type and the member's uuid.
            ReportDialogHelper.showReportDialog(it, reportData) { i ->
                DialogHelper.showProgress(it)
                ReportModelV2("user", member.getMemberBean().userUuid, i,
                    success = {
                        DialogHelper.dismissProgress()
                        success?.invoke()
                    }, failure = { _, msg ->
                        DialogHelper.dismissProgress()
                        ToastHelper.showToast(msg)
                    }
                ).refresh()
            }
        }
    }
}
