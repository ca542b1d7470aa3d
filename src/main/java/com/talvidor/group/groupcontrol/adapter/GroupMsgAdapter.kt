/*
 * Renders GroupActionRecord entries as message rows, each with a creation time, a title and an
 * optional body. The time pattern depends on DeviceUtils.isChinese(). The row background colour
 * comes from the count in PreferenceService. The body and its separator line are hidden when the
 * record has no message. Each row's binding is cached on its item view for reuse.
 */
package com.talvidor.group.groupcontrol.adapter

import android.graphics.Color
import android.view.View
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemGroupMsgLayoutBinding
import com.talvidor.group.groupcontrol.data.GroupActionRecord
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GroupMsgAdapter(list: MutableList<GroupActionRecord> = mutableListOf()) :
    BaseQuickAdapter<GroupActionRecord, BaseViewHolder>(R.layout.item_group_msg_layout, list) {

    private val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    override fun convert(holder: BaseViewHolder, item: GroupActionRecord) {
        // The view binding is cached on the item view under the tag key Int.MIN_VALUE
        val binding = (holder.itemView.getTag(Int.MIN_VALUE) as? ViewBinding
            ?: ItemGroupMsgLayoutBinding.bind(holder.itemView).apply {
                holder.itemView.setTag(Int.MIN_VALUE, this)
            }) as ItemGroupMsgLayoutBinding
        with(binding) {
            // createTime is converted with toLong() and passed to Date, which reads it as
            // milliseconds since the epoch. Chinese devices get year-first order, and all other
            // devices get month/day/year.
            itemGroupMsgTime.text = if (DeviceUtils.isChinese()) DateUtils2.format(
                Date(item.createTime.toLong()),
                "yyyy/MM/dd HH:mm"
            ) else DateUtils2.format(Date(item.createTime.toLong()), "MM/dd/yyyy HH:mm")

            // The colour is set before applyBackground() runs so the drawable is built with this
            // colour.
            itemGroupMsgRoot.delegate.setBackgroundColor(getBackgroundColor())
            itemGroupMsgRoot.delegate.applyBackground()
            itemGroupMsgTitle.text = item.title
            // Both branches set visibility explicitly because recycled rows would otherwise keep
            // the state left by an earlier record. A null msg and an empty msg are handled the
            // same way.
            if (!item.msg.isNullOrEmpty()) {
                itemGroupMsgContent.text = item.msg
                itemGroupMsgContent.visibility = View.VISIBLE
                itemGroupMsgLine.visibility = View.VISIBLE
            } else {
                itemGroupMsgContent.visibility = View.GONE
                itemGroupMsgLine.visibility = View.GONE
            }
        }
    }

    /**
     * A count of 0 or 2 picks its own fixed colour. Any other count, for example 1, gives white,
     * and so does a missing PreferenceService.
     */
    private fun getBackgroundColor() = getService(PreferenceService::class.java)?.let {
        when (it.count) {
            0 -> Color.parseColor("#21495069")
            2 -> Color.parseColor("#40565656")
            else -> Color.parseColor("#FFFFFF")
        }
    } ?: Color.parseColor("#FFFFFF")

}
