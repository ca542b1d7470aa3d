/*
 * Extends the feed adapter with paging and card framing. When a row near the end attaches, it
 * calls the loadMore callback. View types 145, 146 and 149 become empty Space views, and every
 * other row is wrapped in a container layout with a themed background.
 */
package com.talvidor.mainTab.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.position.model.PositionItem
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.pad.dynamicmodule.R
import com.talvidor.pad.dynamicmodule.databinding.PadPostContainerLayoutBinding

class LoadMoreFeedAdapter(list: List<PositionItem>, private val loadMore: () -> Unit) : BaseFeedAdapter(list) {

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Fires for the last three positions: with itemCount 20, positions 17, 18 and 19 trigger
        // loadMore. It fires again each time such a row reattaches, so loadMore may be called
        // repeatedly.
        if (holder.bindingAdapterPosition > itemCount - 4) {
            loadMore()
        }
    }

    override fun createItemView(viewType: Int): View? {
        return when (viewType) {
            145 -> Space(context)
            146 -> Space(context)
            149 -> Space(context)
            else -> super.createItemView(viewType)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val h = super.onCreateDefViewHolder(parent, viewType)
        // keep the empty space holder as it is
        val v = h.itemView
        if (v is Space)
            return h

        val ctx = parent.context
        val postBinding = PadPostContainerLayoutBinding.bind(LayoutInflater.from(ctx).inflate(R.layout.pad_post_container_layout, parent, false))
        // The original item view is nested inside postContentLayout, and the returned holder wraps
        // the container root, so holder.itemView is the container and not the inner view.
        postBinding.postContentLayout.addView(h.itemView)
        val containerDelegate = postBinding.postContentLayout.delegate
        containerDelegate.setBackgroundColor(
            choose(
                com.talvidor.resource.R.attr.zx009.resolveColor(),
                com.talvidor.resource.R.attr.zx014.resolveColor()
            )
        )
        containerDelegate.updateBackground()

        return BaseViewHolder(postBinding.root)
    }
}
