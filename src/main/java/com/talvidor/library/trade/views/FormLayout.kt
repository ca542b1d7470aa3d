/*
 * ViewGroup that sets its children out in rows of columns cells, read in child order. During
 * measuring, each row's height is the tallest child of that row, and the view's height is the sum
 * of its rows plus the vertical padding. During layout, each cell is an equal share of the inner
 * width and its child is centred vertically in the row. The last cell of each row is right-aligned
 * to the right padding edge instead.
 */
package com.talvidor.library.trade.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * <com.talvidor.library.trade.views.FormLayout
 *     android:layout_width="wrap_content"
 *     android:layout_height="wrap_content"
 *     >
 *     <TextView android:layout_width="wrap_content"
 *                  android:layout_height="wrap_content"
 *     />
 *     <TextView android:layout_width="wrap_content"
 *               android:layout_height="wrap_content"
 *     />
 *     <TextView android:layout_width="wrap_content"
 *               android:layout_height="wrap_content"
 *     />
 *  </com.talvidor.library.trade.views.FormLayout>
 */

class FormLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):ViewGroup(context, attrs, defStyleAttr) {
    /**
     * Nothing reassigns this value, so it stays 2; onLayout divides by it.
     */
    private var columns = 2

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is always taken from the spec's size, and the height is resolved against the
        // spec from the summed row heights.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val rowHeight = measureRows(widthMeasureSpec, heightMeasureSpec) + paddingBottom + paddingTop
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec) , resolveSize(rowHeight, heightMeasureSpec))
    }

    private fun measureRows(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // Returns 0 when there are no columns or no horizontal room left after padding.
        if(columns <= 0) return 0
        val parentWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        if(parentWidth <= 0) {
            return 0
        }
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingBottom - paddingTop
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val childCount = childCount
        var col = 0
        var rowHeight = 0
        for(index in 0 until childCount) {
            // GONE children are skipped and take no cell.
            val child = getChildAt(index).takeIf { it.visibility != GONE } ?: continue
            //属于左侧第一个view时,测量一整排内容并记录rowHeight
            val rowStart = (col == 0)
            val rowEnd = (col == columns - 1)
            //记录每一整排的缩放最大高度
            if(rowStart) {
                // Row heights are added once per row, at its first cell.
                rowHeight += measureRowHeight(index)
            }
            // An EXACTLY parent spec is passed down as AT_MOST so children can wrap their content
            // within the space; other modes pass through with the same size.
            child.measure(MeasureSpec.makeMeasureSpec(parentWidth, if(widthSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else widthSpecMode), MeasureSpec.makeMeasureSpec(parentHeight, if(heightSpecMode == MeasureSpec.EXACTLY) MeasureSpec.AT_MOST else heightSpecMode))
            // col cycles from 0 to columns - 1. For example, 5 visible children in 2 columns start
            // rows at the 1st, 3rd and 5th of them.
            col = if(rowEnd) { 0 } else { col + 1 }
        }
        return rowHeight
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // For example, 300px of inner width over 2 columns gives 150px cells, with column 0
        // starting at paddingLeft.
        val maxChildWidth = (r - l - paddingLeft - paddingRight) / columns
        val startX = paddingLeft
        var startY = paddingTop
        val childCount = childCount
        var col = 0
        var rowHeight = 0
        for (index in 0 until childCount) {
            // Unlike measureRows, this also skips INVISIBLE children, so they occupy no cell here.
            val child = getChildAt(index).takeIf { it.visibility == VISIBLE } ?: continue
            //属于左侧第一个view时,测量一整排内容并记录rowHeight
            val rowStart = (col == 0)
            val rowEnd = (col == columns - 1)
            //记录每一整排的缩放最大高度
            if(rowStart) {
                rowHeight = measureRowHeight(index)
            }
            // Centres the child in its row; for example, a 60px row with a 40px child gives a 10px
            // top offset.
            val childTotalHeight = (rowHeight - child.measuredHeight) / 2
            val childTop = childTotalHeight + startY
            val childBottom = childTop + child.measuredHeight
            // The last column's right edge is r minus the right padding.
            if(rowEnd) {
                //当前一整排的最后一个view,需要靠右对齐
                val right = r - paddingRight
                child.layout(right - child.measuredWidth, childTop, right, childBottom)
                //一整排的最后一个view位置处理完毕,开始处理下一整排
                startY += rowHeight
                col = 0
            } else {
                val childLeft = maxChildWidth * col + startX
                child.layout(childLeft, childTop, childLeft + child.measuredWidth, childBottom)
                col++
            }
        }
    }

    /**
     * Returns the tallest measuredHeight among non-GONE children from startIndex onward, stopping
     * once more than columns have been counted. With 2 columns and heights 30, 50 and 20, it reads
     * all three and returns 50.
     */
    private fun measureRowHeight(startIndex: Int): Int {
        val childCount = childCount
        var rowHeight = 0
        var count = 0
        for (index in startIndex until childCount) {
            val child = getChildAt(index).takeIf { it.visibility != GONE } ?: continue
            val childHeight = child.measuredHeight
            if(childHeight > rowHeight) {
                rowHeight = childHeight
            }
            count++
            if(count > columns) {
                return rowHeight
            }
        }
        return rowHeight
    }
}
