/*
 * Feeds a RecyclerView from the mutable items list. It creates either a timeline item holder or a
 * year header holder from each item's viewType. Callers fill items and notify the adapter
 * themselves. onBindViewHolder passes the item at a position to any holder that implements
 * BindableViewHolder.
 */
package com.talvidor.commonmodule.timeline.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserHomeTimelineServerData
import com.talvidor.commonmodule.timeline.TimelineYearViewHolder
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem

class TimelineAdapter(private val parentView: View, var userUuid: String?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list read directly by getItemCount, getItemViewType and onBindViewHolder, so any
     * change to it needs an adapter notify call from the caller.
     */
    val items = mutableListOf<ListItem>()
    var serverData: UserHomeTimelineServerData? = null

    // View type 127 is a timeline item; any other type is a year header
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        if (viewType == 127) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.view_user_timeline_item, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.view_user_timeline_year_item, parent, false)
        }
        return if (viewType == 127) UserTimelineViewHolder(view)
        else TimelineYearViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions and holders that are not BindableViewHolder are left unbound
        // rather than throwing.
        if (position >= 0 && position < items.size && holder is BindableViewHolder) {
            val item = items[position]
            (holder as BindableViewHolder).bind(item, position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return if (position >= 0 && position < items.size) {
            items[position].viewType
        } else {
            // Out-of-range positions fall back to the timeline item type, so onCreateViewHolder
            // still inflates a valid row.
            127
        }
    }

}
