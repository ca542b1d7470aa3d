/*
 * Base row for conversation items that shows the item's creation time, visible only when the
 * caller marks the row as first. Subclasses may override bind and onPositionChanged.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemData
import com.talvidor.commonmodule.utils.DateUtils2

import java.util.Date

open class TimestampViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    private val timestampView: TextView? = itemView.findViewById(R.id.timestamp)
    var actionListener: FastActionListener? = null
    var item: MessageConversationItemData? = null
        private set

    /**
     * A numeric createTime such as "12345" is read as Date(12345) and formatted as a timestamp.
     * Other text goes to formatTimeString, and blank gives an empty label. A null item leaves the
     * label text as it was but still sets visibility.
     */
    open fun bind(item: MessageConversationItemData?, isFirst: Boolean) {
        this.item = item
        item?.let {
            timestampView?.text = if (it.createTime.isNullOrBlank()) {
                ""
            } else {
                val time = it.createTime?.toLongOrNull()
                if (time != null) DateUtils2.formatTimestamp(Date(time)) else DateUtils2.formatTimeString(item.createTime)
            }
        }
        timestampView?.visibility = if (isFirst) View.VISIBLE else View.GONE
    }

    /**
     * Empty hook for subclasses.
     */
    open fun onPositionChanged(pos: Int) {

    }
}
