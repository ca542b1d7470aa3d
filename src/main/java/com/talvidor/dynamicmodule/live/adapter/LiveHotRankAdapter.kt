/*
 * Displays hot-rank live entries and picks each row's layout from the item's liveStatus. Statuses
 * 0 and 1 use the living layout, -1 uses the booking layout, and any other value gets an empty
 * Space. Binding hands the item to the row's LiveSquareBaseHolder when it is one. In CN legacy
 * mode, binding also caps the first child's width at the shared maxWidth.
 */
package com.talvidor.dynamicmodule.live.adapter

import android.view.ViewGroup
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.live.LiveHotRankResponse
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.AppBaseAdapter
import com.talvidor.core.ktx.resource.inflateFromView
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareBaseHolder
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareBookHolder
import com.talvidor.dynamicmodule.live.adapter.holder.LiveSquareLivingHolder

/**
 * The base adapter receives a new mutable copy of the list, so later changes made through the
 * adapter do not show up in `list`.
 */
class LiveHotRankAdapter(private val list: List<LiveHotRankResponse>) : AppBaseAdapter<LiveHotRankResponse, BaseViewHolder>(list.toMutableList())  {

    /**
     * liveStatus is used directly as the view type, so a status outside 0, 1 and -1 falls into the
     * Space branch.
     */
    override fun getDefItemViewType(position: Int): Int = getItem(position).liveStatus

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0, 1 -> {
            val view = parent.inflateFromView(R.layout.item_live_square_living_layout)
            LiveSquareLivingHolder(view)
        }
        -1 -> {
            val view = parent.inflateFromView(R.layout.item_live_square_book_layout)
            LiveSquareBookHolder(view)
        }
        else -> {
            // A Space holder is not a LiveSquareBaseHolder and not a ViewGroup, so both steps in
            // bindItem skip it.
            val view = Space(parent.context)
            BaseViewHolder(view)
        }
    }

    override fun bindItem(holder: BaseViewHolder, item: LiveHotRankResponse, position: Int) {
        (holder as? LiveSquareBaseHolder)?.bind(item)
        if (BaseApplication.instance.isCnLegacy()) {
            (holder.itemView as? ViewGroup)?.getChildAt(0)?.let {
                // The first child must use ConstraintLayout params, or this cast throws; it only
                // caps width when that child's width is match-constraint.
                val params = (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    matchConstraintMaxWidth = maxWidth
                }
                // Reassigning the params makes the changed max width take effect on the next
                // layout.
                it.layoutParams = params
            }
        }
    }
}
