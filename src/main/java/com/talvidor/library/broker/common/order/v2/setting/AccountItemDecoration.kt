package com.talvidor.library.broker.common.order.v2.setting

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * Spacing between the account rows of the place-order settings: a gap before every account but the
 * first, along the list's direction.
 */
class AccountItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            return
        }
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (horizontal) {
            outRect.left = 8.dpToPx()
        } else {
            outRect.top = 8.dpToPx()
        }
    }
}
