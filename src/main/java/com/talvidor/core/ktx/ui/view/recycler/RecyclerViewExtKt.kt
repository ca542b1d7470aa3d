/*
 * Helpers for views inside a RecyclerView. They find a view's item root (the ancestor whose parent
 * is the list), its ViewHolder and the enclosing list. They also apply a DiffUtil result to the
 * adapter and smoothly scroll to a position with a chosen vertical snap. findViewHolder chains
 * findItemRootView and findRecyclerView.
 */
@file:JvmName("RecyclerViewExtKt")

package com.talvidor.core.ktx.ui.view.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * 从某个View上面向上查找属于recycler item根布局
 */
fun View.findItemRootView(): View? {
    if (this.parent is RecyclerView) return this
    var parent = this.parent as? ViewGroup
    var viewItem: ViewGroup? = null
    while (parent != null) {
        val rv = parent.parent
        // The loop returns the first ancestor whose own parent is a RecyclerView, so inside nested
        // lists it finds the innermost item.
        if (rv is RecyclerView) {
            viewItem = parent
            break
        }
        parent = parent.parent as? ViewGroup
    }
    return viewItem
}

/**
 * 从某个View上面向上查找所属的ViewHolder
 */
fun View.findViewHolder(): RecyclerView.ViewHolder? {
    val itemRoot = this.findItemRootView() ?: return null
    // Any exception from the lookup, such as the view not being a direct child, is turned into
    // null.
    return runCatching { itemRoot.findRecyclerView()?.getChildViewHolder(itemRoot) }.getOrNull()
}

/**
 * 从某个View上面向上查找属于recycler的parent
 */
fun View.findRecyclerView(): RecyclerView? {
    var parent = this.parent as? ViewGroup
    var result: RecyclerView? = null
    while (parent != null) {
        if (parent is RecyclerView) {
            result = parent
            break
        }
        parent = parent.parent as? ViewGroup
    }
    return result
}

fun <T> RecyclerView.dispatchDiff(
    oldList: List<T>,
    newList: List<T>,
    itemChange: (oldItem: T, newItem: T) -> Boolean,
    contentChange: (oldItem: T, newItem: T) -> Boolean
) {
    // The diff is computed synchronously on the calling thread. The adapter should already serve
    // newList when the updates are dispatched to it.
    val diffResult = DiffUtil.calculateDiff(
        DataDiffCallback(oldList, newList, itemChange, contentChange),
    )
    adapter?.let { diffResult.dispatchUpdatesTo(it) }
}

/**
 * The default target is the last index. With an empty adapter or no adapter it becomes -1, which
 * fails the range check, so no scroll happens.
 */
fun RecyclerView.smoothScrollToPositionWithSnap(
    position: Int = (adapter?.takeIf { it.itemCount > 0 }?.itemCount ?: 0) - 1,
    snapPreference: Int = LinearSmoothScroller.SNAP_TO_START,
) {
    val validPosition = adapter?.takeIf { it.itemCount > 0 }?.itemCount ?: 0
    if (position in 0 until validPosition) {
        val mLayoutManager = layoutManager as? LinearLayoutManager ?: return
        val smoothScroller: LinearSmoothScroller = object : LinearSmoothScroller(context) {
            // Only the vertical snap is overridden, so horizontal lists keep the scroller's
            // default snap.
            override fun getVerticalSnapPreference(): Int {
                return snapPreference
            }
        }
        smoothScroller.targetPosition = position
        mLayoutManager.startSmoothScroll(smoothScroller)
    }
}
