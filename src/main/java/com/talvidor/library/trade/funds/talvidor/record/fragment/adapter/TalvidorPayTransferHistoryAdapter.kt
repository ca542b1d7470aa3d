/*
 * Binds each transfer history entry to a list row with the formatted time, a title and signed
 * dollar amount chosen by direction, and a colored status label. Unlike the account transfer
 * adapter, it takes no constructor inputs and sets no click listener. setStatusText turns the
 * entry's status code into a string and a theme color.
 */
package com.talvidor.library.trade.funds.talvidor.record.fragment.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.record.a.TransferHistoryResponse
import com.talvidor.networkapi.logging.Logger2

class TalvidorPayTransferHistoryAdapter() :
    BaseQuickAdapter<TransferHistoryResponse, BaseViewHolder>(R.layout.item_paypal_transfer_history_view, null) {
    override fun convert(holder: BaseViewHolder, item: TransferHistoryResponse) {
        try {
            // On a formatting error the exception is logged and tvTime is left as it was, so a
            // recycled row may show an older time.
            holder.setText(R.id.tvTime, DateUtils2.formatDateTime(item.createTime))
        } catch (e: Exception) {
            Logger2.log("TalvidorPayTransferHistoryAdapter", e.toString())
        }

        val tvAmount = holder.getView<TextView>(R.id.tvAmount)
        // Only an exact "INCOMING" gets "+" and the Pay_1002 title; any other direction, including
        // null, gets "-" and Pay_1003.
        if (TextUtils.equals(item.direction, "INCOMING")) {
            // The "$" is literal, so a formatted amount X renders as "+$X".
            tvAmount.text = String.format("+$%s", NumberUtils.formatNumber(item.amount))
            holder.setText(R.id.tvTitle, R.string.Pay_1002)
        } else {
            tvAmount.text = String.format("-$%s", NumberUtils.formatNumber(item.amount))
            holder.setText(R.id.tvTitle, R.string.Pay_1003)
        }

        // getViewOrNull skips status binding when the layout has no tvStatus view.
        holder.getViewOrNull<TextView>(R.id.tvStatus)?.let {
            setStatusText(it, item.status)
        }


    }

    private fun setStatusText(tvStatus: TextView, status: String?) {
        // A null or empty status clears the view's text and returns early.
        if (TextUtils.isEmpty(status)) {
            tvStatus.text = ""
            return
        }
        var statusStr = ""
        var textColor = 0
        // Matching is exact; "AVAILABLE" and "FUNDS_POSTED" both give Pay_1009 with cg001, and
        // "PENDING" and "NEW" both give Pay_1004 with cg003.
        when (status) {
            "COMPLETED" -> {
                statusStr = context.getString(R.string.Pay_1006)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            }
            "AVAILABLE"->{
                statusStr = context.getString(R.string.Pay_1009)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            }
            "PENDING", "NEW" -> {
                statusStr = context.getString(R.string.Pay_1004)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003)
            }
            "REJECTED" -> {
                statusStr = context.getString(R.string.Pay_1005)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "CANCELED" -> {
                statusStr = context.getString(R.string.Pay_1008)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "RETURNED" -> {
                statusStr = context.getString(R.string.Pay_1007)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "FUNDS_POSTED" -> {
                statusStr = context.getString(R.string.Pay_1009)
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            }
            else -> {
                // An unknown code leaves the label empty but still applies the c301 color.
                textColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301)
            }
        }
        // Text and color are set together for every non-empty status.
        tvStatus.text = statusStr
        tvStatus.setTextColor(textColor)
    }


}
