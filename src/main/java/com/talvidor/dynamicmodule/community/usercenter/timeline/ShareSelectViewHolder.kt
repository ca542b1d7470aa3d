/*
 * Holds the timeline's share action row: a tap on its button calls share() on whichever listener
 * is assigned at that moment, and the tap does nothing while no listener is set.
 */
package com.talvidor.dynamicmodule.community.usercenter.timeline

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.recyclerview.BindableViewHolder
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.dynamicmodule.R

class ShareSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), BindableViewHolder {
    var shareSelectListener: OnShareSelectListener? = null
    private val countInfo: TextView

    init {
        countInfo = itemView.findViewById(R.id.timeline_count_info)
        itemView.findViewById<View>(R.id.btn_share_select)
            .setOnClickListener { shareSelectListener?.share() }
    }

    override fun bind(viewModel: ListItem, position: Int) {

    }
}
