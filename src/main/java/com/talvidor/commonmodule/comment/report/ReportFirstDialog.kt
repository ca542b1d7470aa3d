/*
 * First level of the report flow. It lists the top-level reasons, and a tap opens either the
 * sub-reason dialog or the confirmation dialog for that reason, passing along the full list and
 * the target; then this dialog closes. The target is read in onViewCreated, and the list is read
 * when the adapter is first built.
 */
package com.talvidor.commonmodule.comment.report

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.DialogReportFirstLayoutBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment

class ReportFirstDialog : AppBottomDialogFragment<DialogReportFirstLayoutBinding>() {

    var reportItems = arrayListOf<FeedReportTypeItem>()
    var reportTarget = ReportData("", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            reportRecycler.adapter = adapter
            // Only "user" and "group" targets get their own title and subtitle; other types keep
            // the layout's text.
            if (reportTarget.relatedType == "user") {
                reportTitleTv.setText(R.string.Com_Report_Issue_1023)
                reportSubTitleTv.setText(R.string.Com_Report_Issue_1024)
            } else if (reportTarget.relatedType == "group") {
                reportTitleTv.setText(R.string.Community_Group_Blist_1002)
                reportSubTitleTv.setText(R.string.Community_Blist_Pwin_1001)
            }
        }
    }

    /**
     * Built lazily when onViewCreated first reads it, so it takes the reportItems value held at
     * that moment; reassigning the field later does not reach the adapter.
     */
    private val adapter by lazy {
        ReportFirstAdapter(reportItems).apply {
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as? FeedReportTypeItem
                val manager = activity?.supportFragmentManager
                if (item != null && manager != null) {
                    // Items with children open the second level, others go straight to confirmation
                    (if (item.hasChild && item.childList.isNotEmpty()) {
                        ReportSecondDialogLauncher.newInstance(reportItems, item, reportTarget)
                    } else {
                        ReportConfirmDialogLauncher.newInstance(reportItems, item, reportTarget)
                    }).show(manager)
                }
                // Dismissal happens on every tap, even when no item or fragment manager was found
                // and nothing was opened.
                dismissWithCancelable(false)
            }
        }
    }
}
