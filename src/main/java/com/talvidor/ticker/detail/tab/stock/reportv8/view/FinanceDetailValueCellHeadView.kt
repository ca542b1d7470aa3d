/*
 * Header version of the value cell: it shows the value in a small fixed size and color, and for a
 * highlighted cell it adds a 6dp colored dot before the text. The dot view is created lazily and
 * inserted at most once. Later binds reuse it and only recolor it and switch its visibility, so
 * recycled views can move between highlighted and plain data.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.FinanceDetailPageTableCell
import com.talvidor.ticker.detail.tab.stock.reportv8.bean.HighlightedTableCell

@SuppressLint("SetTextI18n")
class FinanceDetailValueCellHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FinanceDetailValueCellView(context, attrs) {

    /**
     * The header puts no top margin above the value text.
     */
    override var valueTextViewTopMargin: Int = 0

    private val pointView: View by lazy {
        View(context).apply {
            layoutParams = LinearLayout.LayoutParams(6.dpToPx(), 6.dpToPx())
        }
    }

    init {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
    }

    override fun bindData(position: Int, viewData: FinanceDetailPageTableCell, flag: Boolean, ) {
        lastData = viewData
        valueTextView.text = viewData.value
        valueTextView.textSize = 11f
        valueTextView.setTextColor(R.attr.zx003.resolveColor())
        if (viewData is HighlightedTableCell && viewData.isHighlighted) {
            // Inserts the dot only on the first highlighted bind; later binds skip this so the dot
            // is never added twice.
            if (pointView.parent == null) {
                pointView.background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                }
                // Index 0 places the dot ahead of the value text in the row.
                addView(pointView, 0)
                (pointView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 4.dpToPx()
            }
            (pointView.background as? GradientDrawable)?.setColor(
                ColorStateList.valueOf(
                    viewData.color
                )
            )
            pointView.visibility = View.VISIBLE
        } else {
            // Plain cells and cells that are not HighlightedTableCell hide the dot with GONE, so
            // it takes up no space.
            pointView.visibility = View.GONE
        }
    }
}
