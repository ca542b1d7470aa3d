/*
 * Shows a list of ListItem rows in a RecyclerView, with each row inflated from the already-invited
 * user layout and bound through RecommendUserViewHolder. Callers fill dataList directly and must
 * notify the adapter themselves.
 */
package com.talvidor.commonmodule.invite.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.invite.viewholder.RecommendUserViewHolder
import com.talvidor.core.framework.baseui.model.ListItem

class AlreadyInvitedAdapter(
    var uuid: String? = null,
    var targetType: Int? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers own and fill this list, and the adapter never notifies on its own, so any change
     * needs a notify call before it shows.
     */
    val dataList: MutableList<ListItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createUserViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createUserViewHolder is the only way this adapter builds holders.
        bindViewHolder(holder as RecommendUserViewHolder, position)
    }

    /**
     * viewType is ignored, so every row uses the same layout. Passing false leaves the view
     * unattached so RecyclerView can attach it itself.
     */
    fun createUserViewHolder(parent: ViewGroup, viewType: Int): RecommendUserViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_already_invite_user, parent, false)

        return RecommendUserViewHolder(itemView)
    }

    override fun getItemCount() = dataList.size

    fun bindViewHolder(holder: RecommendUserViewHolder, position: Int) {
        // Protects against a stale position if dataList shrank without a notify; a position out of
        // range leaves the row unbound.
        if (position >= 0 && position < dataList.size) {
            holder.bind(dataList[position], position)
        }
    }
}
