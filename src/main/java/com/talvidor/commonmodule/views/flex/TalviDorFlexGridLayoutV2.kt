/*
 * Lays out adapter-supplied item views in a grid whose column count starts at a preferred value
 * and drops until every item fits its column's share of the width. setFlexGridData inflates or
 * reuses item views and binds them. onMeasure measures each item at its natural size and picks the
 * column count. It then fills the row-major gridViews table and the shared columnWidths and
 * rowHeights arrays, and remeasures every cell at its exact cell size. onLayout reads those same
 * arrays to position cells, so it depends on a measure pass having run with a positive best column
 * count, and optional extra views from the adapter are placed centred on the boundaries between
 * columns.
 */
package com.talvidor.commonmodule.views.flex

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.max

/**
 * description: 网格布局，按最佳显示的列数排列子view，宽度不足时逐步减少列数
 */
class TalviDorFlexGridLayoutV2(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    private val maxChildCount = 9
    /**
     * Content views in adapter order; position i lands in row i / columns and column i % columns.
     */
    private val children = ArrayList<View?>(3) //真正属于自己child的view
    /**
     * Views from the adapter's createView, laid out as full-height pieces centred between columns
     * rather than as grid cells.
     */
    private val extraViews = ArrayList<View>(3)// 非内容child的view，但属于自己的额外view

    private val pendingViews = ArrayList<View?>(3)
    /**
     * Filled by calculateColumnSizes; a null row ends the scans in resetGrid and layoutAllColumns.
     */
    private var gridViews: Array<Array<View?>?> = arrayOfNulls(maxChildCount) //行在前，列在后
    /**
     * Holds the largest allowed width found in each column; measureGridCells, getColumnLeft and
     * updateMeasuredDimension all read it.
     */
    private var columnWidths = FloatArray(maxChildCount) //每列的宽度, 对应子view的宽，不是间距
    private val spareFloats = FloatArray(maxChildCount)
    /**
     * Holds the largest natural height among the items of each row.
     */
    private var rowHeights = FloatArray(maxChildCount) //每行的高度

    protected var mChildParams: FlexGridAdapter? = null
    /**
     * Total width divided by the chosen column count; layoutExtraViews uses its multiples as the
     * column boundaries.
     */
    protected var mColumnWidthIgnoreSpace = 0  //不考虑间距时每列的宽度

    protected var mContentRowNum = 0//真实内容的行数
    protected var mContentColumnNum = 0//真实内容的列数

    /**
     * Any positive value makes onLayout place only the first mForceColumnNum columns.
     */
    protected var mForceColumnNum = 0  //设置强制列数，超过最佳行列则部分不显示
    /**
     * Starting column count for the search in computeLayout; at zero, onMeasure keeps the size
     * from super.onMeasure and skips the grid pass.
     */
    protected var mBestShowColumnNum = 0  //最佳显示的列数
    protected var mFinalShowColumnNum = 0  //最终显示的列数
    protected var widthMeasureMode = 0
    /**
     * Read from android:minWidth; it is the floor of the measured width and sets a per-column
     * minimum in calculateColumnSizes.
     */
    protected var minWidthAttr = 0  //最小显示宽度

    protected var mTempTestLayout: View? = null
    /**
     * Inflated item views survive setFlexGridData calls and are handed out again by position, so a
     * reused view keeps the layout params it already had.
     */
    private var cachedViews: MutableList<View> = mutableListOf()//回收复用

    /**
     *  更改数据
     */
    fun setFlexGridData(data: FlexGridAdapter?) {
        // Every call drops all children, extra views included, before rebuilding; a null adapter,
        // a zero layout id or a count of zero or less leaves the layout empty.
        this.mChildParams = data
        children.clear()
        extraViews.clear()
        pendingViews.clear()
        this.removeAllViews()
        if (data == null) return
        val lastCachedNum = cachedViews.size
        val layoutId = data.getLayoutResId()
        if (layoutId == 0) return
        val totalSize = data.getItemCount()
        if (totalSize <= 0) return
        for (index in 0 until totalSize) {
            // Positions below the cache size reuse the cached view; higher ones inflate with the
            // adapter's params and grow the cache, e.g. 3 cached views and 5 items reuse 0 to 2
            // and inflate 3 and 4.
            val child = if (index < lastCachedNum) {
                cachedViews[index]
            } else {
                LayoutInflater.from(context).inflate(layoutId, this, false).apply {
                    layoutParams = data.createLayoutParams()
                    cachedViews.add(this)
                }
            }
            addView(child)
            children.add(child)
            //绑定数据和view
            data.bindView(child, index)
        }
    }

    /**
     * For a count above 1 it asks the adapter for count - 1 extra views, one per gap between
     * columns, and adds each non-null one as a child; values of 1 or less only store the count.
     */
    fun setForceColumnNum(forceColumnNum: Int) {
        mForceColumnNum = forceColumnNum
        //增加所有的非真实child的view
        if (forceColumnNum > 1) {
            extraViews.clear()
            for (index in 0 until forceColumnNum - 1) {
                mChildParams?.createView()?.let {
                    extraViews.add(it)
                    addView(it)
                }
            }
        }
    }

    fun setBestShowColumnNum(bestShowColumnNum: Int) {
        mBestShowColumnNum = bestShowColumnNum
    }

    fun setTempTestLayout(tempTestLayout: View?) {
        mTempTestLayout = tempTestLayout
    }

    init {
        //parse attrs
        val attrsArray = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.minWidth))
        // Falls back to 0 when the attribute is absent.
        minWidthAttr = attrsArray.getDimensionPixelSize(0, 0)
        attrsArray.recycle()
        //初始化网格
        allocateGrid(maxChildCount, maxChildCount)
    }

    /**
     * 分配内存
     */
    private fun allocateGrid(rowNum: Int, columnNum: Int) {
        // The arrays are new, so every cell starts null and every size at zero.
        gridViews = Array<Array<View?>?>(rowNum) { arrayOfNulls<View>(columnNum) } //行在前，列在后
        columnWidths = FloatArray(columnNum) //每列的宽度
        rowHeights = FloatArray(rowNum) //每行的高度
    }

    /**
     * 重置,不重新分配空间，保证效率
     */
    protected fun resetGrid() {
        // childCount includes extra views, so the grid size follows all children, not only items.
        val childCount = childCount
        var updateNum = false
        if (childCount > maxChildCount) {
            updateNum = true
        } else if (columnWidths.size < childCount) {
            updateNum = true
        }
        // Growing reallocates to childCount by childCount, e.g. 12 children give a 12 by 12 grid;
        // otherwise the existing arrays are cleared in place.
        if (updateNum) {
            allocateGrid(childCount, childCount)
            return
        }
        for (rowView in gridViews) {
            if (rowView == null) break
            rowView.fill(null)
        }
        columnWidths.fill(0f)
        rowHeights.fill(0f)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure sets a default measured size, which updateMeasuredDimension reads as the
        // width cap and which stays final when no best column count is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //重置grid
        resetGrid()
        //测量孩子
        measureMainChildren(widthMeasureSpec, heightMeasureSpec)
        if (mBestShowColumnNum > 0) {
            computeLayout(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * 测量孩子数据，先测量一遍孩子数据，得出孩子数据
     */
    protected fun measureMainChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = children.size
        if (count <= 0) return
        for (index in 0 until count) {
            val child = children[index]
            // A spec of 0 is UNSPECIFIED, so each item reports its natural size, which fitsWidth
            // and calculateColumnSizes compare against.
            measureChild(child, 0, 0)
        }
    }

    /**
     * 根据最佳显示的列数，重新计算其他信息
     */
    protected fun computeLayout(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mFinalShowColumnNum = mBestShowColumnNum
        // The spec size is used whole, padding included.
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val horizontalSpace = mChildParams?.getHorizontalSpacing() ?: 0
        widthMeasureMode = View.MeasureSpec.getMode(widthMeasureSpec)
        //计算列数,如果失败的话，需要减列数目到满足条件为止
        var realShowColumns = mFinalShowColumnNum
        var curColumnWidth: Int; var findStatus: Boolean
        // Tries best, best - 1 and so on down to 1 column; with width 1000, spacing 20 and 4
        // columns each share is 250, edge columns allow 240 and middle ones 230, and any item
        // wider than its column's allowance moves the search to 3 columns.
        do {
            curColumnWidth = width / realShowColumns
            findStatus = fitsWidth(realShowColumns, curColumnWidth, horizontalSpace)
            realShowColumns --
        }while (realShowColumns >= 1 && !findStatus)
        // The loop decrements once past the chosen count; if no count fits it ends at 0, so at
        // least one column is used.
        mFinalShowColumnNum = realShowColumns + 1
        mContentColumnNum = mFinalShowColumnNum
        //重新计算column width 和row number
        if (mFinalShowColumnNum > 0) {
            val childNum = children.size
            // Rows round up, e.g. 7 items in 3 columns give 3 rows.
            mContentRowNum = childNum / mFinalShowColumnNum
            if ((childNum % mFinalShowColumnNum) > 0) {
                mContentRowNum++
            }
            mColumnWidthIgnoreSpace = width / mFinalShowColumnNum
        } else {
            mContentRowNum = 0
        }
        //计算列的宽度,并保存每个子view
        calculateColumnSizes(mFinalShowColumnNum, mColumnWidthIgnoreSpace, horizontalSpace)
        //测量 grid views中的子view
        measureGridCells(widthMeasureSpec, heightMeasureSpec)
        //增加额外的view
        addExtraViews(mFinalShowColumnNum)
        //最后更新的尺寸信息
        updateMeasuredDimension()
    }

    /**
     * Runs once per gap between the chosen columns, measuring each extra view at its natural size;
     * a view is made through the adapter only when none is at hand, and a null from createView
     * ends the loop.
     */
    protected fun addExtraViews(finalShowColumnNum: Int) {
        val adapter = mChildParams?:return
        if (finalShowColumnNum > 1) {
            var extra: View? = null
            for (index in 1 until finalShowColumnNum) {
                if (extraViews.size > index) {
                    extra = extraViews[index]
                }
                if (extra == null) {
                    extra = adapter.createView()
                    if (extra == null) return
                    extraViews.add(extra)
                }
                measureChild(extra, 0, 0)
                // addView throws if the view already has another parent; that error is printed and
                // the view stays out of this layout.
                if (extra.parent != this) {
                    try {
                        addView(extra)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 测量每个子节点
     */
    fun measureGridCells(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each cell gets exact params of its column width and row height, so measureChild produces
        // an EXACTLY spec and every cell in a row ends up the same height.
        if (mContentRowNum > 0 && mFinalShowColumnNum > 0) {
            val grid = gridViews
            for (i in 0 until mContentRowNum) {
                for (j in 0 until mFinalShowColumnNum) {
                    //遍历的时候，直接先改每个view的layoutParams
                    grid[i]?.get(j)?.apply {
                        // Cells with no params get wrap-content LinearLayout params before being
                        // resized.
                        val lp = this.layoutParams ?: LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                        lp.width = columnWidths[j].toInt()
                        lp.height = rowHeights[i].toInt()
                        // forceLayout makes the child measure again even when its new spec matches
                        // the one it last measured with.
                        this.forceLayout()
                        this.layoutParams = lp
                        measureChild(this, widthMeasureSpec, heightMeasureSpec)
                    }
                }
            }
        }
    }


    /**
     * 计算列的宽度,并保存每个子view，先按实际宽度进行计算，然后同时考虑保存的最小宽度计算
     */
    protected fun calculateColumnSizes(finalShowColumnNum: Int, columnWidth: Int, horizontalSpace: Int) {
        // Column widths become the largest allowance per column and row heights the largest
        // natural height per row.
        if (finalShowColumnNum == 0) return
        val count = children.size
        if (count <= 0) return
        //最小可分配宽度
        val defaultWidth = (minWidthAttr - horizontalSpace * (finalShowColumnNum - 1)) / finalShowColumnNum

        // defaultWidth splits minWidth minus the gaps evenly, e.g. minWidth 300, spacing 20 and 3
        // columns give (300 - 40) / 3 = 86, and no column gets less.
        var row: Int
        var column: Int

        var childWidth: Int
        var childHeight: Int
        for (i in 0 until count) {
            row = i / finalShowColumnNum
            column = i % finalShowColumnNum
            val child = children[i]
            // Cells are filled row by row; a null row array keeps nothing for that row.
            gridViews[row]?.set(column, child)
            //按列的位置扣除间距后的可用宽度
            childWidth = getHorizontalOffset(column, finalShowColumnNum, columnWidth, horizontalSpace)
            //AT_MOST模式下，宽度不超过内容宽度
            if (widthMeasureMode == View.MeasureSpec.AT_MOST) {
                // In AT_MOST mode the allowance shrinks to the child's natural width so columns
                // wrap their content, though the minimum from defaultWidth still wins.
                if (childWidth > (child?.measuredWidth ?: 0)) {
                    childWidth = child?.measuredWidth ?: 0
                }
            }
            childWidth = max(defaultWidth, childWidth)
            childHeight = child?.measuredHeight ?: 0
            if  (columnWidths[column] < childWidth) {
                columnWidths[column] = childWidth.toFloat()
            }
            if  (rowHeights[row] < childHeight) {
                rowHeights[row] = childHeight.toFloat()
            }
        }
    }

    /**
     * Delegates unchanged to computeHorizontalOffset; fitsWidth and calculateColumnSizes both call
     * it.
     */
    fun getHorizontalOffset(column: Int, finalShowColumnNum: Int, columnWidth: Int, horizontalSpace: Int): Int {
        return computeHorizontalOffset(column, finalShowColumnNum, columnWidth, horizontalSpace)
    }

    /**
     * Returns the share a column keeps after spacing: edge columns lose half a gap and inner
     * columns a whole gap, e.g. share 250 and spacing 20 give 240 at the edges and 230 inside; a
     * single column keeps all of it.
     */
    fun computeHorizontalOffset(column: Int, finalShowColumnNum: Int, columnWidth: Int, horizontalSpace: Int): Int {
        if (finalShowColumnNum <= 1) return columnWidth
        return when (column) {
            0,
            finalShowColumnNum - 1 ->  {
                columnWidth - (horizontalSpace / 2)
            }
            else -> {
                //超过两列的情况下，中间列两侧都有间距
                if (finalShowColumnNum <= 2) 0
                else columnWidth - horizontalSpace
            }
        }
    }

    /**
     * 检测是否在屏幕内
     */
    fun fitsWidth(finalShowColumnNum: Int, columnWidth: Int, horizontalSpace: Int): Boolean {
        // A count fits only when every column holds all its items; zero or fewer columns never
        // fit.
        if (finalShowColumnNum <= 0) return false
        var childWidth: Int
        for (i in 0 until finalShowColumnNum) {
            childWidth = getHorizontalOffset(i, finalShowColumnNum, columnWidth, horizontalSpace)
            if (!isColumnWithinWidth(i, finalShowColumnNum, childWidth)) {
                return false
            }
        }
        return true
    }

    /**
     * 检测每列是否在屏幕内
     */
    protected fun isColumnWithinWidth(column: Int, step: Int, totalWidth: Int): Boolean {
        // Walks column, column + step and so on through children, so step must be positive; an
        // empty item list always fits.
        val count = children.size
        var child: View?
        if (count <= 0) return true
        //簇列同一块数据直接等差，减少计算
        for (i in column until count step step) {
            child = children[i]
            if ((child?.measuredWidth ?: 0) > totalWidth) {
                return false
            }
        }
        return true
    }

    protected fun updateMeasuredDimension() {
        var row: Int
        val cellVerticalInterval = mChildParams?.getVerticalSpacing()?:0  //cell的垂直间距
        val cellHorizontalInterval = mChildParams?.getHorizontalSpacing()?:0  //cell的水平间距
        //计算行
        var totalLength = paddingTop + (mContentRowNum - 1) * cellVerticalInterval + paddingBottom
        for (i in 0 until mContentRowNum) {
            row = i
            if (row < rowHeights.size) {
                totalLength += rowHeights[row].toInt()
            }
        }
        //计算列的宽度
        var totalWidth = measuredWidth
        // Under AT_MOST the width shrinks to padding, gaps and column widths, capped at the width
        // from super.onMeasure, e.g. padding 16 each side, columns 100, 120 and 90 and spacing 20
        // give 382; other modes keep the measured width.
        if (widthMeasureMode == View.MeasureSpec.AT_MOST) {
            var column: Int
            totalWidth = paddingLeft + (mContentColumnNum - 1) * cellHorizontalInterval + paddingRight
            for (i in 0 until mContentColumnNum ) {
                column = i
                if (column < columnWidths.size) {
                    totalWidth += columnWidths[column].toInt()
                }
            }
            if (totalWidth > measuredWidth) {
                totalWidth = measuredWidth
            }
        }
        //整体尺寸还是按照外部给定的来最好
        setMeasuredDimension(max(minWidthAttr, totalWidth), totalLength)
    }


    /**
     * Cell positions come from rowHeights, columnWidths and gridViews as filled in the last
     * measure pass.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        //进行真正的位置摆放了~
        if (mForceColumnNum > 0) {
            layoutForcedColumns()
        } else {
            layoutAllColumns()
        }
        //最后摆放不在真实布局中的view
        layoutExtraViews()
    }

    /**
     * 摆放不在真实布局中的view
     */
    protected fun layoutExtraViews() {
        // Centres extra view i on the boundary at (i + 1) times mColumnWidthIgnoreSpace, for at
        // most columns - 1 views, e.g. boundary 250 and a 2 px view span 249 to 251; vertically it
        // runs from its top margin down to measuredHeight minus its bottom margin.
        val childCount = mContentColumnNum
        if (childCount < 1) return
        if (extraViews.isEmpty()) return
        val adjust = extraViews.size
        val cellWidth = mColumnWidthIgnoreSpace
        if (cellWidth <= 0) return
        val bottomY = measuredHeight
        var cellTopMargin = 0; var cellLeftMargin = 0
        var child: View
        var childWidth: Int
        var lp: ViewGroup.LayoutParams
        for (i in 0 until childCount - 1) {
            if (i >= adjust) break
            child = extraViews[i]
            childWidth = child.measuredWidth
            lp = child.layoutParams
            // Margins carry over from the previous view when the params have no margins;
            // cellLeftMargin holds the bottomMargin.
            if (lp is MarginLayoutParams) {
                cellTopMargin = lp.topMargin
                cellLeftMargin = lp.bottomMargin
            }
            val startX = (i + 1) * cellWidth - childWidth / 2
            child.layout(startX, cellTopMargin, startX + childWidth, bottomY - cellLeftMargin)
        }
    }

    /**
     * 摆放固定的列,超出列不显示
     */
    protected fun layoutForcedColumns() {
        // Columns from mForceColumnNum on are never placed; cells before the row array's last slot
        // get their column width and measured height.
        val rowNum = mContentRowNum
        val adjustWidth = width - paddingRight
        //遍历开始摆放
        var row: Array<View?>?
        var childSize: Int; var rowViewSize: Int
        var posTop = 0; var posLeft = 0
        var view: View?
        val curForceColumn = mForceColumnNum
        for (i in 0 until rowNum) {
            row = gridViews[i] ?: break
            rowViewSize = row.size
            if (rowViewSize <= 0) break
            if (rowViewSize >= curForceColumn) {
                childSize = rowViewSize
            } else {
                childSize = rowViewSize  //前几个正常计算的
            }
            for (j in 0 until curForceColumn) {
                if (row[j] == null) continue
                posTop = getRowTop(i)  //getRowTop
                posLeft = getColumnLeft(j)
                if (j < childSize - 1) {
                    view = row[j]
                    view?.layout(posLeft, posTop, (posLeft + columnWidths[j]).toInt(), posTop + (view?.measuredHeight ?: 0))
                }
            }
            //最后一个view取全部宽度
            view = row[curForceColumn - 1]
            // The view in column mForceColumnNum - 1 is laid out again from posLeft, the left edge
            // of the last non-null cell visited, out to width minus paddingRight.
            view?.layout(posLeft, posTop, adjustWidth, posTop + (view?.measuredHeight ?: 0))
        }
    }

    /**
     * 显示所有的列，保证最后一列放到最右边
     */
    protected fun layoutAllColumns() {
        // Walks every allocated row until a null one, so empty rows past the content place
        // nothing.
        val rowNum = gridViews.size
        val adjustWidth = width - paddingRight
        //遍历开始摆放
        var childSize: Int; var rowViewSize: Int
        var row: Array<View?>?
        var posTop = 0; var posLeft = 0
        var view: View?
        for (i in 0 until rowNum) {
            row = gridViews[i] ?: break
            rowViewSize = row.size
            if (rowViewSize <= 0) break
            childSize = rowViewSize
            for (j in 0 until rowViewSize) {
                if (row[j] == null) continue
                posTop = getRowTop(i)  //getRowTop
                posLeft = getColumnLeft(j)
                if (j < childSize - 1) {
                    view = row[j]
                    view?.layout(posLeft, posTop, (posLeft + columnWidths[j]).toInt(), posTop + (view?.measuredHeight ?: 0))
                }
            }
            //最后一个view取全部宽度
            view = row[rowViewSize - 1]
            // Only the view in the row array's last slot is stretched to width minus paddingRight.
            view?.layout(posLeft, posTop, adjustWidth, posTop + (view?.measuredHeight ?: 0))
        }
    }

    protected fun getRowTop(row: Int): Int {
        // Sums paddingTop and each earlier row's height plus spacing, e.g. paddingTop 8, heights
        // 40 and 50 and spacing 10 give 118 for row 2.
        var location = paddingTop.toFloat()
        val cellVerticalInterval = mChildParams?.getVerticalSpacing()?:0  //cell的垂直间距
        for (index in 0 until row) {
            if (index >= rowHeights.size) {
                break
            }
            location += rowHeights[index] + cellVerticalInterval
        }
        return location.toInt()
    }

    protected fun getColumnLeft(column: Int): Int {
        // Sums paddingLeft and each earlier column's width plus spacing, the same way getRowTop
        // does for rows.
        var location = paddingLeft.toFloat()
        val cellHorizontalInterval = mChildParams?.getHorizontalSpacing()?:0  //cell的水平间距
        for (index in 0 until column) {
            if (index >= columnWidths.size) break
            location += (columnWidths[index] + cellHorizontalInterval)
        }
        return location.toInt()
    }

    /**
     * Supplies the item layout and count, the spacing between cells, data binding and optional
     * extra views; createLayoutParams is applied only to newly inflated views.
     */
    interface FlexGridAdapter {
        fun createLayoutParams(): MarginLayoutParams
        fun getLayoutResId(): Int
        fun getItemCount(): Int
        //子节点的horizontalInterval
        fun getHorizontalSpacing(): Int
        //子节点的verticalInterval
        fun getVerticalSpacing(): Int

        //数据绑定
        fun bindView(view: View, index: Int)
        //由于可能会存在非真实child的自定义view
        fun createView(): View?
    }

    /**
     * The defaults give zero spacing, no binding and no extra views, so setForceColumnNum and
     * addExtraViews add nothing.
     */
    abstract class FlexGridAdapterBase : FlexGridAdapter {
        //子节点的horizontalInterval
        override fun getHorizontalSpacing(): Int {
            return 0
        }
        //子节点的verticalInterval
        override fun getVerticalSpacing(): Int {
            return 0
        }

        //数据绑定
        override fun bindView(view: View, index: Int) {}
        //由于可能会存在非真实child的自定义view
        override fun createView(): View? {
            return null
        }
    }
}
