/*
 * Wraps one timeline row. It binds the row layout once and has TimelineItemBinder set up the icon
 * when the holder is created. Each later bind is forwarded to the same binder instance.
 */
package com.talvidor.commonmodule.timeline.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.databinding.ViewUserTimelineItemBinding
import com.talvidor.commonmodule.networkinterface.socialapi.beans.market.UserTimelineViewModel
import com.talvidor.commonmodule.timeline.view.TimelineItemBinder
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem

class UserTimelineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
    private val binding = ViewUserTimelineItemBinding.bind(itemView)
    private val binder = TimelineItemBinder()

    private var timelineModel: UserTimelineViewModel? = null

    /**
     * Runs only after binding and binder are set, because property initializers above execute
     * first in declaration order. The icon setup therefore happens once per holder rather than on
     * every bind.
     */
    init {
        attachHolder(binding, this)
    }

    override fun bind(viewModel: ListItem, position: Int) {
        // Items of any other type are ignored, so the row keeps showing whatever it displayed
        // before.
        if(viewModel is UserTimelineViewModel) {
            timelineModel = viewModel
            bindItem(binding, viewModel, position)
        }
    }

    fun attachHolder(viewBinding: ViewBinding, viewHolder: RecyclerView.ViewHolder) {
        binder.bindItemIcon(viewBinding, viewHolder)
    }

    fun bindItem(viewBinding: ViewBinding, viewModel: ListItem, position: Int) {
        binder.bindItem(viewBinding, viewModel, position)
    }
}
