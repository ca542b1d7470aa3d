/*
 * Puts a RecyclerView inside OverScrollContainer. It reports whether the list is fully scrolled to
 * its first or last item and which way it scrolls. Each answer depends on the LinearLayoutManager
 * that the caller attaches. With no layout manager, or one of another type, the edge checks return
 * false and the direction is Vertical.
 */
package com.talvidor.views.overscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class OverScrollRecyclerView : OverScrollContainer {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun createScrollView(): View {
        return createRecyclerView()
    }

    /**
     * The cast throws if the container holds any view other than the RecyclerView made by
     * createScrollView.
     */
    override fun getOverScrollView(): RecyclerView = super.getOverScrollView() as RecyclerView

    override fun isAtTop(): Boolean {
        val rv = getOverScrollView() as RecyclerView?
        val layoutManager: LinearLayoutManager? = rv?.layoutManager as? LinearLayoutManager
        return if(layoutManager == null) {
            false
        } else {
            // This is true only when item 0 is wholly visible. A partly visible first item, or an
            // empty list (which gives -1), returns false.
            layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        }
    }

    override fun isAtBottom(): Boolean {
        val rv = getOverScrollView() as RecyclerView?
        val layoutManager: LinearLayoutManager? = rv?.layoutManager as? LinearLayoutManager
        return if(layoutManager == null) {
            false
        } else {
            val size = layoutManager.itemCount
            // The size check is needed because in an empty list, itemCount - 1 is -1, which equals
            // the "no position" result. Example: with 10 items, this is true only when item 9 is
            // wholly visible.
            size > 0 && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
        }
    }


    override fun getOverScrollDirection(): ScrollDirection {
        val rv = getOverScrollView() as RecyclerView?
        val layoutManager: LinearLayoutManager? = rv?.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            when (layoutManager.orientation) {
                RecyclerView.HORIZONTAL -> return ScrollDirection.Horizontal
                RecyclerView.VERTICAL -> return ScrollDirection.Vertical
                else -> return ScrollDirection.Vertical

            }
        } else {
            return ScrollDirection.Vertical
        }
    }

    protected fun createRecyclerView(): RecyclerView {
        val recyclerView = RecyclerView(context)
        // This turns off the list's own edge effect. No layout manager is set here, so the edge
        // checks return false until one is attached.
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        return recyclerView
    }
}
