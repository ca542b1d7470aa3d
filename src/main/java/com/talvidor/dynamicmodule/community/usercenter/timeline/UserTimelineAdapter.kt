/*
 * Feeds the selectable timeline list and runs bulk selection over it. Rows are typed from each
 * item's viewType: 127 becomes a selectable row, and anything else becomes a year row. Selection
 * lives in the isSelected flags of the UserTimelineViewModel items themselves, so the selection
 * rows and the helpers here read and write the same state. Items of other types neither block
 * isAllSelected nor count as selected.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineViewModel
import com.talvidor.commonmodule.timeline.TimelineYearViewHolder
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.services.session.MessageInfo
import com.talvidor.dynamicmodule.R

class UserTimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers replace the list wholesale; setting it does not notify the adapter.
     */
    var items: List<ListItem> = ArrayList()
    var selectListener: OnItemSelectListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // view type 127 is the selectable share item, anything else is a year item
        val itemView = if (viewType == 127) {
            LayoutInflater.from(parent.context).inflate(R.layout.view_user_timeline_share_edit_item, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                .inflate(com.talvidor.commonmodule.R.layout.view_user_timeline_year_item, parent, false)
        }
        return if (viewType == 127) {
            TimelineSelectViewHolder(itemView)
        } else {
            TimelineYearViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions are ignored rather than thrown on.
        if (position < 0 || position >= items.size) {
            return
        }
        if (holder is TimelineSelectViewHolder) {
            // Reassigned on every bind because holders are recycled, so a listener set on the
            // adapter later reaches rows once they rebind.
            holder.selectListener = selectListener
        }
        // Holders that are not BindableViewHolder are left unbound.
        if (holder is BindableViewHolder) {
            holder.bind(items[position], position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions get -10000, which onCreateViewHolder treats as a year row.
        return if (position < 0 || position >= items.size) {
            -10000
        } else {
            items[position].viewType
        }
    }

    fun toggleSelectAll() {
        // An empty list counts as all selected, so toggling it calls setAllSelected(false); with
        // three entries of which two are selected, toggling selects all three.
        if (isAllSelected()) {
            setAllSelected(false)
        } else {
            setAllSelected(true)
        }
    }

    private fun setAllSelected(selected: Boolean) {
        items.forEach {
            if (it is UserTimelineViewModel) {
                it.isSelected = selected
            }
        }
        // Redraws every row, since each row's icon depends on its flag.
        notifyDataSetChanged()
    }

    fun isAllSelected(): Boolean {
        return items.all { it !is UserTimelineViewModel || it.isSelected }
    }

    fun hasSelected(): Boolean {
        return items.any { it is UserTimelineViewModel && it.isSelected }
    }

    fun getSelectedTimelineVOs(): List<MessageInfo> {
        val list = ArrayList<MessageInfo>()
        items.forEach {
            if (it is UserTimelineViewModel && it.isSelected) {
                // Selected entries without a userTimelineVO are dropped, so the result can be
                // shorter than the number of selected items.
                it.userTimelineVO?.let { timelineVO ->
                    list.add(timelineVO)
                }
            }
        }
        return list
    }
}
