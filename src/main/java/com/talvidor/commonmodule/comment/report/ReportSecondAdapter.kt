/*
 * Shows second-layer report types as a single-choice list. Tapping a row records its position and
 * redraws every row, so only that row's icon is selected. It then tells itemClick whether anything
 * is selected.
 */
package com.talvidor.commonmodule.comment.report

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.FeedReportTypeItem

class ReportSecondAdapter(
        list: List<FeedReportTypeItem>,
        private val itemClick: ((Boolean) -> Unit)
) :
    BaseQuickAdapter<FeedReportTypeItem, BaseViewHolder>(
            R.layout.dialog_report_second_adapter_item,
            list.toMutableList()
    ) {

    /**
     * -1 means nothing is chosen. Only selectItem changes it.
     */
    var selectedPosition = -1
        private set

    fun selectItem(position: Int) {
        this.selectedPosition = position
        this.notifyDataSetChanged()
        // Any position from 0 up passes true. A holder without a position (-1) passes false.
        itemClick.invoke(this.selectedPosition > -1)
    }

    override fun convert(holder: BaseViewHolder, item: FeedReportTypeItem) {
        holder.setText(R.id.reportTypeTitleTv, item.title ?: "")
        holder.getViewOrNull<View>(R.id.selectedTypeIcon)?.isSelected = selectedPosition == holder.bindingAdapterPosition
        // The position is read at click time rather than at bind time, so the index stays current
        // after rows move.
        holder.itemView.setOnClickListener { selectItem(holder.bindingAdapterPosition) }
    }
}
