/*
 * Builds the feed's RecyclerView divider decoration, picking a thickness, color and left inset for
 * each adapter position from the items at that position and the one after it. Positions are
 * shifted past the adapter's header rows into data indices. A size-1 divider with a 12dp left
 * inset goes between two items of the same sector or two view types known to ViewTypeRegistry.
 * Otherwise a 6dp gap goes before any item that has a successor. The right margin is always zero.
 */
package com.talvidor.dynamicmodule.community.idea.feed

import com.talvidor.core.ktx.resource.getAppColor

import android.content.Context
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.views.decoration.DividerItemDecoration
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.postItem.view.post.ViewTypeRegistry
import com.talvidor.resource.R

/**
 * Size, color and margin are computed per position when the decoration asks, so they follow the
 * adapter's current data.
 */
fun IdeaFeedAdapter.createFeedDivider(context: Context): RecyclerView.ItemDecoration {
    return DividerItemDecoration.DividerBuilder(context)
        .colorProvider { position, _ ->
            if (getDividerSpan(this, position) > 1) getAppColor(R.attr.zx008)
            else getAppColor(R.attr.zx006)
        }
        .sizeProvider { position, _ -> getDividerSpan(this, position) }.let {
            it.marginProvider(object : DividerItemDecoration.ItemOffsetProvider {
                override fun getLeftMargin(position: Int, parent: RecyclerView): Int {
                    // getSpacing applies the same sector and post-pair tests as the size-1 case,
                    // so those thin dividers are the ones inset by 12dp.
                    return getSpacing(this@createFeedDivider, position)
                }

                override fun getRightMargin(position: Int, parent: RecyclerView): Int {
                    return 0
                }
            })
        }
        .build()
}

/**
 * The when branches are checked in order, so the 106 check wins over the pairing tests, and
 * isCnLegacy forces size 1 for every remaining item. Example: with 2 headers, position 5 is data
 * index 3, and if items 3 and 4 share a sectorId the result is 1.
 */
private fun getDividerSpan(adapter: IdeaFeedAdapter, position: Int): Int {
    val pos = position - adapter.headerLayoutCount
    if (pos !in adapter.data.indices) {
        return 0
    }
    val current = adapter.getItemOrNull(pos)
    return when {
        // 106 is the hot live list
        current?.viewType == 106 -> 0
        isSameSector(adapter, pos) || isPostPair(adapter, pos) -> 1
        BaseApplication.instance?.isCnLegacy().orElse(false) -> 1
        // The last item has no successor, so it falls through to 0 and gets no divider.
        adapter.getItemOrNull(pos + 1) != null -> dpToPx(6)
        else -> 0
    }
}

@Px
private fun getSpacing(adapter: IdeaFeedAdapter, position: Int): Int {
    val pos = position - adapter.headerLayoutCount
    return if (isSameSector(adapter, pos) || isPostPair(adapter, pos)) dpToPx(12) else 0
}

/**
 * Returns false when either item is missing, so the last data item never matches.
 */
private fun isSameSector(adapter: IdeaFeedAdapter, position: Int): Boolean {
    val current = adapter.getItemOrNull(position) ?: return false
    val next = adapter.getItemOrNull(position + 1) ?: return false
    return current.sectorId == next.sectorId
}

/**
 * True only when both this item's and the next item's view types are registered.
 */
private fun isPostPair(adapter: IdeaFeedAdapter, position: Int): Boolean {
    val current = adapter.getItemOrNull(position) ?: return false
    val next = adapter.getItemOrNull(position + 1) ?: return false
    val registry = ViewTypeRegistry.getInstance()
    return registry.hasViewType(current.viewType)
            && registry.hasViewType(next.viewType)
}
