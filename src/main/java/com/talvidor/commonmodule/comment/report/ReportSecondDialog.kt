/*
 * Second level of the report flow. It shows the sub-reasons of the chosen top-level reason and
 * lets one be selected. On submit it sends the report with that sub-reason's code and opens the
 * success dialog. The adapter's selection callback sets the submit button's gsSelected state, and
 * the submit listener checks that state first.
 */
package com.talvidor.commonmodule.comment.report

import com.talvidor.commonmodule.comment.report.ReportDialogHelper.showReportTypes
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.comment.ideas.model.ReportModelV2
import com.talvidor.commonmodule.databinding.DialogReportSecondLayoutBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment

class ReportSecondDialog : AppBottomDialogFragment<DialogReportSecondLayoutBinding>() {

    var reportItems = arrayListOf<FeedReportTypeItem>()
    /**
     * The parent reason: its childList fills the adapter and its title fills the subtitle.
     */
    var selectedItem = FeedReportTypeItem()
    var reportTarget = ReportData("", "")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            when (reportTarget.relatedType) {
                "user" -> {
                    reportTitleTv.setText(R.string.Com_Report_Issue_1023)
                }
                "group" -> {
                    reportTitleTv.setText(R.string.Community_Group_Blist_1002)
                }
            }
            reportRecycler.adapter = adapter
            reportBackImg.setOnClickListener {
                activity?.let {
                    it.showReportTypes(
                        reportTarget,
                        reportItems
                    )
                }
                dismissWithCancelable(false)
            }
            reportSubmitLayout.setOnClickListener {
                // Submit does nothing until the adapter has reported a selection. After that the
                // dialog always closes, even if no item can be fetched at the selected position.
                if (reportSubmitLayout.gsSelected) {
                    adapter.getItem(adapter.selectedPosition)?.let {
                        ReportModelV2(reportTarget.relatedType, reportTarget.id, it.code).refresh()
                        activity?.supportFragmentManager?.let {
                            // The success dialog gets the parent reason plus the selected
                            // position, not the child item whose code was sent.
                            ReportSuccessDialogLauncher.newInstance(selectedItem, reportTarget, adapter.selectedPosition).show(it)
                        }
                    }
                    dismissWithCancelable(false)
                }
            }
            reportSubTitleTv.text = getString(R.string.Com_Report_Issue_1005, selectedItem.title ?: "")
        }
    }

    private val adapter by lazy {
        // The adapter gets a mutable copy of childList, not the parent's own list. It is created
        // lazily at its first use in onViewCreated, so selectedItem must already be set by then.
        ReportSecondAdapter(selectedItem.childList.toMutableList()) { hasSelected ->
            binding?.reportSubmitLayout?.gsSelected = hasSelected
        }
    }
}
