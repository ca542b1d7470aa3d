/*
 * Final confirmation step of the report flow. It shows the chosen reason for the target, and on
 * submit it sends the report and opens the success dialog; on back it hands the reason list to
 * showReportTypes. All three fields are read in onViewCreated, so they need their values before
 * the view is created.
 */
package com.talvidor.commonmodule.comment.report

import com.talvidor.commonmodule.comment.report.ReportDialogHelper.showReportTypes
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.databinding.DialogReportConfirmLayoutBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.resource.getFormattedString

class ReportConfirmDialog : AppBottomDialogFragment<DialogReportConfirmLayoutBinding>() {

    /**
     * The full reason list, used here only when the back button hands it to showReportTypes.
     */
    var reportItems = arrayListOf<FeedReportTypeItem>()
    var selectedItem = FeedReportTypeItem()
    var reportTarget = ReportData("", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            // "user" and "group" each get their own title and subtitle, and "group" also replaces
            // the rule text. Any other type keeps the layout's title and only gets the generic
            // subtitle.
            when (reportTarget.relatedType) {
                "user" -> {
                    reportTitleTv.setText(R.string.Com_Report_Issue_1023)
                    reportSubTitleTv.text = getString(R.string.Com_Report_Issue_1025, selectedItem.title)
                }
                "group" -> {
                    reportRuleTv.text = getFormattedString(R.string.Com_Report_Issue_1112)
                    reportTitleTv.setText(R.string.Community_Group_Blist_1002)
                    reportSubTitleTv.text = getFormattedString(R.string.Com_Report_Issue_1103, selectedItem.title)
                }
                else -> {
                    reportSubTitleTv.text = getString(R.string.Com_Report_Issue_1010, selectedItem.title)
                }
            }
            reportBackImg.setOnClickListener {
                activity?.let {
                    // Back passes the same target and full list to showReportTypes, then closes
                    // this dialog.
                    it.showReportTypes(
                        reportTarget,
                        reportItems
                    )
                }
                dismissWithCancelable(false)
            }
            reportSubmitLayout.setOnClickListener {
                // The report is sent with the selected reason's code. Without an activity the
                // report still goes out, but no success dialog appears.
                ReportModelV2(reportTarget.relatedType, reportTarget.id, selectedItem.code).refresh()
                activity?.supportFragmentManager?.let {
                    ReportSuccessDialogLauncher.newInstance(selectedItem, reportTarget).show(it)
                }
                dismissWithCancelable(false)
            }
        }
    }
}
