/*
 * Adapts IdeaHotPopularAdapter for full-width rows. Each created view is forced to MATCH_PARENT
 * width. createItemDecoration returns a decoration that the caller must attach to the RecyclerView
 * to get spacing around feed rows.
 */
package com.talvidor.mainTab.adapter

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.community.idea.feed.IdeaHotPopularAdapter

internal class SpacedFeedAdapter : IdeaHotPopularAdapter() {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = super.onCreateDefViewHolder(parent, viewType)

        // The 246dp height only applies when the view has no layout params; otherwise its height
        // is kept and only the width is overwritten.
        val lp = v.itemView.layoutParams.orElse(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 246.dpToPx()))
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        v.itemView.layoutParams = lp

        return v
    }

    fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                super.getItemOffsets(outRect, itemPosition, parent)
                val offset8 = 8.dpToPx()
                val offset12 = 12.dpToPx()
                // With 1 header, 1 footer and itemCount 12, positions 1 through 10 get spacing.
                val startFeedPosition = headerLayoutCount
                // Only feed items from the first one after the headers up to the footers get 12dp
                // side and 8dp bottom spacing; headers and footers get none.
                if (itemPosition < itemCount - footerLayoutCount && startFeedPosition <= itemPosition) {
                    outRect.set(offset12, 0, offset12, offset8)
                }
            }
        }
    }
}
