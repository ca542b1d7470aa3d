/*
 * Shows live rank entries, choosing the row layout from each item's liveStatus. Status 0 or 1
 * inflates a live row, -1 a booking row, and any other value an empty Space. Binding fills only
 * the LiveSquareBaseHolder rows and makes every row fill the parent's height.
 */
package com.talvidor.dynamicmodule.community.idea.feed

import android.view.ViewGroup
import android.widget.Space
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareBaseHolder
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareBookHolder
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareLivingHolder

class LiveSquareRankAdapter(private val rankItems: MutableList<LiveHotRankResponse>) : AppBaseAdapter<LiveHotRankResponse, BaseViewHolder>(rankItems) {

    /**
     * liveStatus doubles as the view type, so onCreateDefViewHolder below must handle each status
     * value it can carry.
     */
    override fun getDefItemViewType(position: Int) = getItem(position).liveStatus

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // Status values without a case fall to a bare Space, which binds nothing and shows no
            // content.
            0, 1 -> LiveSquareLivingHolder(
                parent.inflateFromView(R.layout.item_live_square_living_copy_layout)
            )
            -1 -> LiveSquareBookHolder(parent.inflateFromView(R.layout.item_live_square_book_copy_layout))
            else -> BaseViewHolder(Space(parent.context))
        }
    }

    /**
     * Only holders that are LiveSquareBaseHolder get data; the Space holder is skipped by the safe
     * cast.
     */
    override fun bindItem(holder: BaseViewHolder, item: LiveHotRankResponse, holderPosition: Int) {
        (holder as? LiveSquareBaseHolder)?.bind(item)
        // 修改高度
        holder.itemView.layoutParams?.apply {
            // This runs only when the view already has layout params. Reassigning them makes the
            // view request a new layout with the new height.
            height = ViewGroup.LayoutParams.MATCH_PARENT
            holder.itemView.layoutParams = this
        }
    }
}
