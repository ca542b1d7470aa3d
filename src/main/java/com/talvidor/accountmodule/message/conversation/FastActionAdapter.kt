/*
 * Adapter that shows a list of fast action buttons, one FastActionViewHolder per action. Each
 * bound holder gets the adapter's current listener.
 */
package com.talvidor.accountmodule.message.conversation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.networkinterface.infoapi.viewmodel.MessageConversationItemActionButtonData

class FastActionAdapter: RecyclerView.Adapter<FastActionViewHolder>() {
    /**
     * Replacing the list redraws every row. Changes made to the same list in place are not shown
     * until something notifies the adapter.
     */
    var actions: MutableList<MessageConversationItemActionButtonData>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: FastActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FastActionViewHolder {
        return FastActionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_fast_action, parent, false)
        )
    }

    override fun onBindViewHolder(holder: FastActionViewHolder, position: Int) {
        // getOrNull binds null for a position outside the list. The listener is assigned after
        // binding, and clicks read it only when they happen.
        holder.bind(actions?.getOrNull(position))
        holder.listener = listener
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return actions?.size ?: 0
    }
}
