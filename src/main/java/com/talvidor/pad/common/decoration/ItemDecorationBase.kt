/*
 * Turns RecyclerView's offset callback into one that also passes the item's adapter position and
 * layout manager, so subclasses never see a view with no layout manager or with NO_POSITION.
 */
package com.talvidor.pad.common.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemDecoration 基类：把 item 的 adapter 位置和 LayoutManager 一并交给子类计算偏移
 */
abstract class ItemDecorationBase : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        val position = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound reports NO_POSITION, and outRect is
        // then left as it was passed in.
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        getItemOffsets(outRect, view, position, parent, state, layoutManager)
    }

    abstract fun getItemOffsets(
        outRect: Rect,
        view: View,
        position: Int,
        parent: RecyclerView,
        state: RecyclerView.State,
        layoutManager: RecyclerView.LayoutManager
    )
}
