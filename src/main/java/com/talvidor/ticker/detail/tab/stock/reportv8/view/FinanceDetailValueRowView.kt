/*
 * Lays out one table row as a horizontal strip of value cells, or of header cells, reusing
 * existing child views. Extra children are removed first, and each data cell then reuses the child
 * at its index or creates a new one. Each cell gets a fixed width of 96dp when adaptSize is set,
 * otherwise 86dp, and is then bound to its data.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageRowData

class FinanceDetailValueRowView @JvmOverloads constructor(c: Context, attrs: AttributeSet? = null): LinearLayout(c, attrs) {
    private var isYoyCell: Boolean = false

    fun setYOYCell(yoyCell: Boolean) {
        isYoyCell = yoyCell
    }

    /**
     * Grade comes from the catalog level, defaulting to 0. In yoyCell mode the cells are
     * vertically centred with no top margin and show change rates.
     */
    fun bindRow(rowData: FinanceDetailPageRowData, yoyCell: Boolean = false, adaptSize: Boolean) {
        isYoyCell = yoyCell

        val grade = rowData.catalog?.level.orElse(0)

        // amount of views and data amount must be same.
        if (childCount > rowData.cells.size) {
            for (i in childCount - 1 downTo rowData.cells.size) {
                removeView(getChildAt(i))
            }
        }

        // update views by data
        rowData.cells.forEachIndexed { index, it ->
            val cell = if (childCount > index) {
                getChildAt(index) as? FinanceDetailValueCellView
            } else {
                null
            }  ?: FinanceDetailValueCellView(context)

            if (cell.parent == null) {
                addView(
                    cell,
                    LayoutParams(86.dpToPx(), ViewGroup.LayoutParams.MATCH_PARENT)
                )
            }

            // Width is always reset, so reused cells switch correctly between 86dp and 96dp when
            // adaptSize changes.
            val offerLayoutParams = cell.layoutParams

            if (adaptSize) {
                offerLayoutParams.width = 96.dpToPx()
            } else {
                offerLayoutParams.width = 86.dpToPx()
            }

            if (yoyCell) {
                cell.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                cell.valueTextViewTopMargin = 0
            }

            cell.layoutParams = offerLayoutParams

            cell.bindData(grade, it, yoyCell)
        }
    }

    /**
     * Same reuse scheme as bindRow, using header cells, which are always bound with grade 0.
     */
    fun bindHeadRow(rowData: FinanceDetailPageRowData, adaptSize: Boolean) {
        // amount of views and data amount must be same.
        if (childCount > rowData.cells.size) {
            for (i in childCount downTo rowData.cells.size) {
                removeView(getChildAt(i))
            }
        }

        // update views by data
        rowData.cells.forEachIndexed { index, it ->
            val cell = if (childCount > index) {
                getChildAt(index) as? FinanceDetailValueCellHeadView
            } else {
                null
            }  ?: FinanceDetailValueCellHeadView(context)

            if (cell.parent == null) {
                addView(
                    cell,
                    LayoutParams(86.dpToPx(), ViewGroup.LayoutParams.MATCH_PARENT))
            }

            val offerLayoutParams = cell.layoutParams

            if (adaptSize) {
                offerLayoutParams.width = 96.dpToPx()
            } else {
                offerLayoutParams.width = 86.dpToPx()
            }

            cell.layoutParams = offerLayoutParams

            cell.bindData(0, it)
        }
    }
}
