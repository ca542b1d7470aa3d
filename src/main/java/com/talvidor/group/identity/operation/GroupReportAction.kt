/*
 * Reports a whole group, built with id 2 and the tag "Report". doReport shows the shared report
 * dialog for the group and, once a reason is picked, sends it through ReportModelV2 with type
 * "group".
 */
package com.talvidor.group.identity.operation

import androidx.fragment.app.FragmentActivity
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.comment.report.ReportData
import com.talvidor.commonmodule.comment.report.ReportDialogHelper
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.dynamicmodule.R
import java.io.Serializable

class GroupReportAction :
    OperateItem(
        getFormattedString(R.string.Community_Operate_Act_1002),
        2,
        "Report"
    ), Serializable {
    fun doReport(activity: FragmentActivity?, groupUuid: String, groupName: String = "") {
        // A null activity does nothing, and no request starts until the dialog's callback fires.
        activity?.let {
            ReportDialogHelper.showReportDialog(
                it,
                ReportData("group", groupUuid, groupName)
            ) { reason ->
                ReportModelV2("group", groupUuid, reason).refresh()
            }
        }

    }
}
