/*
 * Binds each first-layer report type's title into a row, using an empty string when the title is
 * null.
 */
package com.talvidor.commonmodule.comment.report

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem

/**
 * The given list is copied into a mutable list for the adapter.
 */
class ReportFirstAdapter(list: List<FeedReportTypeItem>) :
    BaseQuickAdapter<FeedReportTypeItem, BaseViewHolder>(
            R.layout.dialog_report_first_adapter_item,
            list.toMutableList()
    ) {

    override fun convert(holder: BaseViewHolder, item: FeedReportTypeItem) {
        holder.setText(R.id.reportTypeTitleTv, item.title ?: "")
    }
}
