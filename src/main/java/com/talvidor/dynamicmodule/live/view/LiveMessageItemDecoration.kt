package com.talvidor.dynamicmodule.live.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * Gap between the rows of a live message list; the last row gets none. [list] is the message list
 * when the decoration is made for one list only, else the list it is drawn on.
 */
class LiveMessageItemDecoration(private val list: RecyclerView? = null) : RecyclerView.ItemDecoration() {

    private val gap = 4.dpToPx()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val recycler = list ?: parent
        val position = recycler.getChildAdapterPosition(view)
        val count = recycler.adapter?.itemCount ?: 0
        outRect.bottom = if (position != RecyclerView.NO_POSITION && position < count - 1) gap else 0
    }
}
