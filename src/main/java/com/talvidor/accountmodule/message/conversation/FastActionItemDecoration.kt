package com.talvidor.accountmodule.message.conversation

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts a dd08 gap between the fast action rows; the first row gets none above it.
 */
class FastActionItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = view.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd08)
        }
    }
}
