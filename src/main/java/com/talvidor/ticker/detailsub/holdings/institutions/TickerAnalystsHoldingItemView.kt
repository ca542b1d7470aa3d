/*
 * Lays out four equal columns side by side, each a count text over a fixed label. setData fills
 * the four counts in label order: new, sold out, increased, decreased, matching its parameters.
 */
package com.talvidor.ticker.detailsub.holdings.institutions

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.ticker.R

/**
 * The new/sold-out row of the institutions overview: how many institutions bought in new, sold
 * out, increased and decreased, each count over its label.
 */
class TickerAnalystsHoldingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Filled by the init loop in label order, so indexes 0 to 3 match the four labels. setData
     * relies on that order and on there being exactly four entries.
     */
    private val countViews = ArrayList<TalvidorTextView>()

    init {
        orientation = HORIZONTAL
        val labels = intArrayOf(
            R.string.ticker118_holdings_new,
            R.string.ticker118_holdings_sold_out,
            R.string.GGXQ_GS_Shareholder_1009,
            R.string.GGXQ_GS_Shareholder_1010
        )
        for (label in labels) {
            val column = LinearLayout(context)
            column.orientation = VERTICAL
            column.gravity = Gravity.CENTER_HORIZONTAL
            val countView = TalvidorTextView(context)
            countView.textSize = 16f
            val labelView = TalvidorTextView(context)
            labelView.textSize = 12f
            labelView.setText(label)
            column.addView(countView)
            column.addView(labelView)
            // Width 0 with weight 1 gives each of the four columns an equal share of the row's
            // width.
            addView(column, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            countViews.add(countView)
        }
    }

    fun setData(newCount: String?, soldOut: String?, increased: String?, decreased: String?) {
        // A null count shows as empty text instead of throwing.
        countViews[0].text = newCount
        countViews[1].text = soldOut
        countViews[2].text = increased
        countViews[3].text = decreased
    }
}
