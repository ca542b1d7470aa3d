/*
 * Fills one history row per transfer order: the create time, a signed dollar amount with an
 * incoming or outgoing title, and a status label with its own theme color. convert sets the time,
 * amount and title, then passes the raw status string to bindStatus. bindStatus maps the known
 * status codes to a label and a color.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.adapter

import android.text.TextUtils
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.funds.talvidor.paypal.PayPalDirection
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferOrder
import com.talvidor.networkapi.logging.Logger2

/**
 * Uses a single row layout for every item; any header view is added by the caller.
 */
class PayPalTransferHistoryAdapter() : BaseQuickAdapter<TransferOrder, BaseViewHolder>(R.layout.item_paypal_transfer_history_view) {

    override fun convert(holder: BaseViewHolder, item: TransferOrder) {
        // A time that cannot be formatted is logged and tvTime is cleared.
        try {
            // A time that fails to format is logged and tvTime is cleared.
            holder.setText(R.id.tvTime, DateUtils2.formatTime(item.createTime))
        } catch (e: Exception) {
            holder.setText(R.id.tvTime, "")
            Logger2.error("PayPalTransferHistoryAdapter", e.toString())
        }

        val tvAmount = holder.getView<TextView>(R.id.tvAmount)
        // TextUtils.equals treats null safely, so a null direction takes the OUT branch. For
        // example, if formatAmount returns 12.50, the text reads +$12.50 for IN and -$12.50
        // otherwise.
        if (TextUtils.equals(item.direction, PayPalDirection.IN.direction)) {
            // IN: +%s
            tvAmount.text = String.format("+$%s", NumberUtils.formatAmount(item.amount))
            holder.setText(R.id.tvTitle, R.string.PayPal_1104)
        } else {
            // OUT: -%s
            tvAmount.text = String.format("-$%s", NumberUtils.formatAmount(item.amount))
            holder.setText(R.id.tvTitle, R.string.PayPal_1105)
        }

        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        // 状态
        bindStatus(tvStatus, item.status)

    }

    private fun bindStatus(tvStatus: TextView, status: String?) {
        // A null or empty status clears the status text and returns early.
        if (TextUtils.isEmpty(status)) {
            tvStatus.text = ""
            return
        }
        var statusStr = ""
        // c301 and empty text remain for any status not matched below, so an unknown code shows a
        // blank label.
        var statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301)
        when (status) {
            "REJECTED" -> {
                // 拒绝
                statusStr = context.getString(R.string.PayPal_1123)
                statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "RETURNED" -> {
                // 已退款
                statusStr = context.getString(R.string.PayPal_1125)
                statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "CANCELED" -> {
                // 已取消
                statusStr = context.getString(R.string.IRA_Deposit_210705_1012)
                statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg002)
            }
            "COMPLETED", "AVAILABLE" -> {
                // 已完成
                statusStr = context.getString(R.string.PayPal_1122)
                statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg001)
            }
            "NEW", "PENDING" -> {
                // 处理中
                statusStr = context.getString(R.string.PayPal_1038)
                statusColor = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003)
            }
        }
        // The text and color are both set on every bind, so a reused row never keeps the previous
        // item's status.
        tvStatus.text = statusStr
        tvStatus.setTextColor(statusColor)
    }
}
