/*
 * Binds each crypto TransferRecord to a row. The row shows the direction text and color, the
 * quantity followed by its coin unit, and the update time split into separate date and time
 * fields.
 */
package com.talvidor.library.broker.common.position.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.broker.wallet.crypto.us.model.TransferDirection
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

class TransferRecordAdapter : BaseQuickAdapter<TransferRecord, BaseViewHolder>(
    R.layout.item_transfer_record_layout) {

    override fun convert(holder: BaseViewHolder, item: TransferRecord) {
        holder.setText(R.id.tvDirection, TransferDirection.fromValue(item.direction)?.desc?.getFormattedString())
        holder.setTextColor(R.id.tvDirection, resolveDirectionColor(item.direction))
        holder.setText(R.id.tvQuantity, "${item.quantity} ${item.getCoinUnit()}")
        // The time is split at the first space only, so "d t z" gives date "d" and time "t z". A
        // null value or one without a space leaves both fields as "--".
        val dateTime = item.updateTime?.split(" ".toRegex(), limit = 2)?.takeIf { it.size == 2 }
        if (dateTime != null && holder.setText(R.id.tvDate, dateTime[0]).setText(R.id.tvTime, dateTime[1]) != null) {
            return
        }

        holder.setText(R.id.tvDate, "--")
        holder.setText(R.id.tvTime, "--")
    }

    private fun resolveDirectionColor(direction: String): Int {
        // Out uses the bid/ask color with the first flag true, and In uses it with the first flag
        // false. Any other direction string falls back to the tertiary text color.
        return when(direction) {
            TransferDirection.Out.value -> ColorUtils.getBidAskColor(context, true, true)
            TransferDirection.In.value -> ColorUtils.getBidAskColor(context, false, true)
            else -> ThemeUtils.getTextColorTertiary()
        }

    }
}
