/*
 * A list adapter renders one row per recurring deposit record. For each row, it sets top padding
 * and a divider from the row's position and shows the creation time in a readable form. It also
 * shows a localized status title and uses status-dependent text colors and sizes.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.adapter

import android.util.TypedValue
import android.widget.TextView
import androidx.core.view.updatePadding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.library.trade.R
import com.talvidor.library.tradenetwork.bean.RecurringDepositItemInfo
import java.text.SimpleDateFormat
import java.util.Locale

class RecurringDepositAdapter : BaseQuickAdapter<RecurringDepositItemInfo, BaseViewHolder>(R.layout.recurring_deposit_item) {

    override fun convert(holder: BaseViewHolder, item: RecurringDepositItemInfo) {
        // Rows are recycled, so padding is set on both branches; only the first data row gets
        // 17dp, and only when no header precedes it.
        if (!hasHeaderLayout() && holder.bindingAdapterPosition == 0) {
            holder.itemView.updatePadding(top = 17.dpToPx())
        } else {
            holder.itemView.updatePadding(top = 0.dpToPx())
        }
        // The divider is hidden when the holder's position equals itemCount - 1, which marks the
        // last row.
        holder.setGone(R.id.vLine, holder.bindingAdapterPosition == itemCount - 1)
        // The description view is always hidden for deposit rows.
        holder.setGone(R.id.descView, true)
        // If the standard formatter can't handle the time, fall back to reformatting its "MM/dd/yyyy" date part
        val time = DateUtils2.formatDateTime(item.createTime).let {
            if (it.isNotEmpty()) {
                it
            } else {
                try {
                    // substring(0, 10) throws on strings shorter than ten characters. Any parse
                    // failure falls through to the catch and shows the raw createTime.
                    item.createTime?.substring(0, 10)?.let { date ->
                        SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(
                            DateUtils2.parseDate(
                                date,
                                "MM/dd/yyyy"
                            )
                        )
                    }
                } catch (e: Exception) {
                    item.createTime
                }
            }
        }
        // time is null when createTime is null and the formatter returned empty, so an empty
        // string is shown.
        holder.setText(R.id.timeView, time ?: "")
        holder.setText(R.id.titleView, item.status.getStatusText())
        // Only the exact string "CANCELED" gets the muted colors and the 18dp tag. Each branch
        // sets all three styles so a recycled row never keeps the previous row's look.
        if (item.status == "CANCELED") {
            holder.getView<TextView>(R.id.tagView)
                .setTextColor(com.talvidor.resource.R.attr.fz008.resolveColor())
            holder.getView<TextView>(R.id.tagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            holder.getView<TextView>(R.id.titleView)
                .setTextColor(com.talvidor.resource.R.attr.fz008.resolveColor())
        } else {
            holder.getView<TextView>(R.id.tagView)
                .setTextColor(com.talvidor.resource.R.attr.zx004.resolveColor())
            holder.getView<TextView>(R.id.tagView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            holder.getView<TextView>(R.id.titleView)
                .setTextColor(com.talvidor.resource.R.attr.zx001.resolveColor())
        }
    }

    /**
     * Matching is exact and case-sensitive. A null or unrecognized status shows an empty title.
     */
    private fun String?.getStatusText(): String {
        if (this == null) return ""
        return when (this) {
            "PENDING" -> context.getString(R.string.Recurring_Act_Status_1001)
            "REJECTED" -> context.getString(R.string.Recurring_Act_Status_1002)
            "RETURNED" -> context.getString(R.string.Recurring_Act_Status_1027)
            "POSTPONED" -> context.getString(R.string.Recurring_Act_Status_1028)
            "CANCELED" -> context.getString(R.string.Recurring_Act_Status_1006)
            "FUNDS_POSTED" -> context.getString(R.string.Recurring_Act_Status_1003)
            "COMPLETED" -> context.getString(R.string.Recurring_Act_Status_1004)
            else -> ""
        }
    }
}
