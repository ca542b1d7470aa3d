package com.talvidor.commonmodule.ticker.chart.common.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the interval grids: startPadding is kept at the grid's left edge and between the
 * spanCount columns (shared out so the columns stay equally wide), endPadding at the right edge,
 * and rowSpacing separates the rows.
 */
class GridItemDecoration(
    private val startPadding: Int,
    private val endPadding: Int,
    private val rowSpacing: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        outRect.left = startPadding - column * startPadding / spanCount
        outRect.right = (column + 1) * startPadding / spanCount
        if (column == spanCount - 1) {
            outRect.right += endPadding - startPadding
        }
        if (position >= spanCount) {
            outRect.top = rowSpacing
        }
    }
}
