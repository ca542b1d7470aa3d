/*
 * Spaces, and optionally paints, the gaps between cells of a GridLayoutManager. getItemOffsets
 * reads each child's span index and hands off by orientation to setColumnOffsets or setRowOffsets.
 * Those split margin across spans so each inner gap adds up to margin, and split the gap between
 * span groups into halves. onDraw then fills margin-wide rects beside and below each attached
 * child with the shared paint. Both passes use the GridLayoutManager given to the constructor and
 * its spanSizeLookup for group and span indices.
 */
package com.talvidor.pad.common.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * GridLayoutManager 的分隔线：margin 为间隔大小，color 为 0 时只留间隔不绘制
 */
class GridDividerDecoration(private val margin: Int, private val gridLayoutManager: GridLayoutManager,private val color:Int) :
    ItemDecorationBase() {
   /**
    * Fill paint shared by every divider rect, set to the constructor color; onDraw returns before
    * drawing when that color is 0.
    */
   private val paint =
       Paint().apply {
           isAntiAlias = true
           isDither = true
           color = this@GridDividerDecoration.color
       }

    /**
     * Requires each child's params to be GridLayoutManager.LayoutParams, because the next line
     * casts them; the layoutManager argument is used only for its item count.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        position: Int,
        parent: RecyclerView,
        state: RecyclerView.State,
        layoutManager: RecyclerView.LayoutManager
    ) {
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanIndex = layoutParams.spanIndex
        // -1 means no span has been assigned to the child yet, so its offsets are left untouched.
        if (spanIndex == -1) {
            return
        }
        val itemCount = layoutManager.itemCount
        val spanCount = gridLayoutManager.spanCount
        // In a vertical grid, spans are columns and groups are rows; a horizontal grid runs the
        // same split with the axes swapped.
        if (gridLayoutManager.orientation == GridLayoutManager.VERTICAL) {
            setColumnOffsets(outRect, position, itemCount, spanCount, spanIndex, layoutParams.spanSize)
        } else {
            setRowOffsets(outRect, position, itemCount, spanCount, spanIndex, layoutParams.spanSize)
        }
    }

    /**
     * Example with margin 30, spanCount 3 and span size 1: column 0 gets right 10, column 1 gets
     * left 20 and right 20, and column 2 gets left 10. Each inner gap is 10+20 or 20+10, which is
     * 30, and the outer edges get no inset from this method.
     */
    private fun setColumnOffsets(outRect: Rect, position: Int, itemCount: Int, spanCount: Int, spanIndex: Int, spanSize: Int) {
        // 计算每列间隔
        val columnPadding: Float = margin * ((spanCount - spanIndex).toFloat() / spanCount)
        // This is margin times (spanIndex + spanSize) / spanCount, so an item spanning columns 0
        // and 1 of 3 gets the right inset of column 1, which is 20 for margin 30.
        val laPadding: Float = margin * ((spanIndex + 1 + (spanSize - 1)).toFloat() / spanCount)

        // 当前所在行数
        val currentRowIndex = gridLayoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
        // 是否为起始行
        val isFirstRow = currentRowIndex == 0
        // 是否为结束行
        val isLastRow: Boolean =
            currentRowIndex == gridLayoutManager.spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)

        // 只属于首行、尾行其中之一
        val isCrossRow = isFirstRow != isLastRow

        // 当前位置所在列数
        val currentColumnIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        // 是否为起始列
        val isFirstColumn = currentColumnIndex == 0
        // 是否为结束列
        val isLastColumn = currentColumnIndex + spanSize == spanCount

        // 上下左右实际要绘制的间距
        val lastRowPadding = margin
        // Half the margin when the row is the first but not also the last. A grid with a single
        // row is both, so it uses the full margin.
        val firstRowPadding : Int = if (isCrossRow) {
            margin / 2  // 首尾，则填充半边
        } else {
            margin
        }
       //首列不赋值，非首列赋值
        if (!isFirstColumn) {
            // toInt truncates, so a margin not divisible by spanCount can leave a gap short. For
            // margin 10 and spanCount 3, column 0 right is 3 and column 1 left is 6, making a gap
            // of 9.
            outRect.left = columnPadding.toInt()
        }
        //尾列不赋值，非尾列赋值
        if (!isLastColumn) {
            outRect.right = laPadding.toInt()
        }

        // Rows meet with a half margin on each side: the first row adds its half below (above when
        // reversed), the last row adds margin/2 on the facing side, and middle rows add margin/2
        // on both. For margin 30, adjacent rows end up 15+15 apart.
        if (isFirstRow) {
            if(!gridLayoutManager.reverseLayout){
                outRect.top = 0
                outRect.bottom = firstRowPadding
            }else{
                outRect.bottom = 0
                outRect.top = firstRowPadding
            }
        } else if (isLastRow) {
            if(!gridLayoutManager.reverseLayout){
                outRect.top = lastRowPadding/2
                outRect.bottom = 0
            }else{
                outRect.top = 0
                outRect.bottom = lastRowPadding/2
            }

        } else {
            outRect.top = lastRowPadding/2 // 非首尾填充 margin
            outRect.bottom = lastRowPadding/2
        }
    }

    /**
     * Horizontal-grid counterpart of setColumnOffsets: spans stack vertically, so the margin split
     * goes to top and bottom, while groups run across and get left and right insets.
     */
    private fun setRowOffsets(outRect: Rect, position: Int, itemCount: Int, spanCount: Int, spanIndex: Int, spanSize: Int) {
        // 计算每列间隔
        val columnPadding: Float = margin * ((spanCount - spanIndex).toFloat() / spanCount)
        val laPadding: Float = margin * ((spanIndex + 1 + (spanSize - 1)).toFloat() / spanCount)

        // 当前所在行数
        val currentRowIndex = gridLayoutManager.spanSizeLookup.getSpanGroupIndex(position, spanCount)
        // 是否为起始行
        val isFirstRow = currentRowIndex == 0
        // 是否为结束行
        val isLastRow: Boolean =
            currentRowIndex == gridLayoutManager.spanSizeLookup.getSpanGroupIndex(itemCount - 1, spanCount)

        // 只属于首行、尾行其中之一
        val isCrossRow = isFirstRow != isLastRow

        // 当前位置所在列数
        val currentColumnIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(position, spanCount)
        // 是否为起始列
        val isFirstColumn = currentColumnIndex == 0
        // 是否为结束列
        val isLastColumn = currentColumnIndex + spanSize == spanCount

        // 上下左右实际要绘制的间距
        val lastRowPadding = margin
        val firstRowPadding : Int = if (isCrossRow) {
            margin / 2  // 首尾，则填充半边
        } else {
            margin
        }
        //首列不赋值，非首列赋值
        if (!isFirstColumn) {
            outRect.top = columnPadding.toInt()
        }
        //尾列不赋值，非尾列赋值
        if (!isLastColumn) {
            outRect.bottom = laPadding.toInt()
        }

        // Unlike the vertical case, the first group also gets a full margin on its outer left edge
        // (right when reversed), and the last group a full margin on its outer right edge (left
        // when reversed).
        if (isFirstRow) {
            if(!gridLayoutManager.reverseLayout){
                outRect.left = margin
                outRect.right = firstRowPadding
            }else{
                outRect.right = margin
                outRect.left = firstRowPadding
            }

        } else if (isLastRow) {
            if(!gridLayoutManager.reverseLayout){
                outRect.left = lastRowPadding/2
                outRect.right = margin
            }else{
                outRect.left = margin
                outRect.right = lastRowPadding/2
            }
        } else {
            outRect.left = lastRowPadding/2 // 非首尾填充 margin
            outRect.right = lastRowPadding/2
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        if(color == 0){
            return
        }
        // Both counts are read once per draw and shared by every child's last-row and last-column
        // checks.
        val spanCount: Int = gridLayoutManager.spanCount
        val itemCount = gridLayoutManager.itemCount

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // spanSizeLookup works on adapter positions, so the position is looked up rather than
            // using the child index i.
            val childIndex = parent.getChildAdapterPosition(child)
            if (gridLayoutManager.orientation == GridLayoutManager.VERTICAL) {
                drawVerticalDividers(
                    canvas,
                    child,
                    childIndex,
                    itemCount,
                    spanCount,
                    gridLayoutManager,
                    parent
                )
            } else {
                drawHorizontalDividers(
                    canvas,
                    child,
                    childIndex,
                    itemCount,
                    spanCount,
                    gridLayoutManager,
                    parent
                )
            }
        }
    }
    /**
     * Paints at most two rects per child: a strip to the right unless the child ends its row, and
     * a strip below unless it sits in the last row. Outside the last row the right strip grows
     * down by margin, so it fills the corner where the two strips cross.
     */
    private fun drawVerticalDividers(
        canvas: Canvas, child: View, childIndex: Int, totalItemCount: Int, spanCount: Int, layoutManager: GridLayoutManager,parent:RecyclerView
    ) {
        val params = child.layoutParams as GridLayoutManager.LayoutParams
        val spanSize = params.spanSize

        // 当前所处行数
        val childGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(childIndex, spanCount)
        // 最后一行所处行数
        val lastChildGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(totalItemCount - 1, spanCount)

        val isLastRow = childGroupIndex == lastChildGroupIndex
        val columnIndex = layoutManager.spanSizeLookup.getSpanIndex(childIndex, spanCount)
        val isLastColumn = columnIndex + spanSize == spanCount

        // 非尾列、非最后一个元素，且下一个元素仍在同一行时，
        // 行横线只画到自身右侧间隔，否则延伸到 RV 右边缘
        var isNeedDraw = true
        // Example with spanCount 3 and five items of size 1: item 1 shares a row with item 2, so
        // its bottom strip stops at child.right + margin. Item 2 ends the row, so its strip runs
        // to the RecyclerView's right edge inside padding. Items 3 and 4 are in the last row and
        // get no bottom strip.
        if (!isLastColumn
            && childIndex != totalItemCount - 1
            && childGroupIndex == layoutManager.spanSizeLookup.getSpanGroupIndex(childIndex + 1, spanCount)
        ) {
            isNeedDraw = false
        }

        if (!isLastColumn) {
            //列竖线，长度对齐item，宽度是margin
            canvas.drawRect(
                child.right.toFloat(),
                child.top.toFloat(),
                (child.right + margin).toFloat(),
                (child.bottom + if (isLastRow) 0 else margin).toFloat(),
                paint
            )
        }
        if (!isLastRow) {
            //行横线，右方同一行还有item时只画到自身右侧间隔，否则对齐RV右边缘
            canvas.drawRect(
                child.left.toFloat(),
                child.bottom.toFloat(),
                if (!isNeedDraw) child.right.toFloat() + margin else parent.right.toFloat() - parent.paddingRight,
                (child.bottom + margin).toFloat(),
                paint
            )
        }
    }
    /**
     * This mirrors drawVerticalDividers with the axes swapped: the span gap is drawn along the
     * child's bottom edge and the group gap along its right edge.
     */
    private fun drawHorizontalDividers(
        canvas: Canvas, child: View, childIndex: Int, totalItemCount: Int, spanCount: Int, layoutManager: GridLayoutManager,parent:RecyclerView
    ) {
        val params = child.layoutParams as GridLayoutManager.LayoutParams
        val spanSize = params.spanSize

        // 当前所处行数
        val childGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(childIndex, spanCount)
        // 最后一行所处行数
        val lastChildGroupIndex = layoutManager.spanSizeLookup.getSpanGroupIndex(totalItemCount - 1, spanCount)

        val isLastRow = childGroupIndex == lastChildGroupIndex
        val columnIndex = layoutManager.spanSizeLookup.getSpanIndex(childIndex, spanCount)
        val isLastColumn = columnIndex + spanSize == spanCount

        // When this is not the last span or last item and the next item is in the same group,
        // the group line only reaches its own bottom gap, otherwise it extends to the RV bottom edge
        var isNeedDraw = true
        // Example with spanCount 2 and three items of size 1: item 0 shares group 0 with item 1,
        // so its right strip stops at child.bottom + margin. Item 1 ends the group, so its strip
        // runs to the RecyclerView's bottom inside padding. Item 2 is in the last group and gets
        // no right strip.
        if (!isLastColumn
            && childIndex != totalItemCount - 1
            && childGroupIndex == layoutManager.spanSizeLookup.getSpanGroupIndex(childIndex + 1, spanCount)
        ) {
            isNeedDraw = false
        }

        if (!isLastRow) {
            //列竖线
            canvas.drawRect(
                child.right.toFloat(),
                child.top.toFloat(),
                (child.right + margin).toFloat(),
                if (!isNeedDraw) child.bottom.toFloat() + margin else parent.bottom.toFloat() - parent.paddingBottom,
                paint
            )
        }
        // The strip below the child separates spans. Outside the last group it extends right by
        // margin to cover the crossing with the group strip.
        if (!isLastColumn) {
            //行横线
            canvas.drawRect(
                child.left.toFloat(),
                child.bottom.toFloat(),
                (child.right + if (isLastRow) 0 else margin).toFloat(),
                (child.bottom + margin).toFloat(),
                paint
            )
        }
    }
}
