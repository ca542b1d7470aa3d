/*
 * Small metric card with an optional coloured dot, a title, a value and an optional suffix.
 * Construction inflates the layout, finds the four children and gives the card a 12dp rounded
 * background in the theme colour zx015. bindData fills the children from FinanceMetricItemData and
 * substitutes "--" for a missing title or value.
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R

class FinanceTabBlockCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var pointView: View? = null
    private var titleView: TextView? = null
    private var valueView: TextView? = null
    private var appendView: TextView? = null

    init {
        inflate(context, R.layout.item_finance_tab_profitability_card_part_view, this)
        initViews()
    }

    fun initViews() {
        pointView = findViewById(R.id.child_card_point)
        titleView = findViewById(R.id.child_card_title)
        valueView = findViewById(R.id.child_card_value)
        appendView = findViewById(R.id.child_card_value_append)
        DrawableUtils.GradientDrawableBuilder().apply {
            setCornerRadius(DensityUtils.dpToPx(context, 12f).toFloat())
            setColors(
                intArrayOf(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.zx015
                    )
                )
            )
        }.build().also {
            background = it
        }
    }

    fun bindData(data: FinanceMetricItemData?) {
        // The dot appears only when a colour is given; a null data argument hides it.
        pointView?.run {
            if (data?.color != null) {
                isVisible = true
                (background as? GradientDrawable)?.setColor(data.color!!)
                    ?: kotlin.run {
                        // Reached when the dot's background is absent or is not a
                        // GradientDrawable; otherwise the existing drawable was recoloured in
                        // place just above.
                        DrawableUtils.GradientDrawableBuilder().apply {
                            setShape(1)
                            setColors(intArrayOf(data.color!!))
                        }.build().also {
                            background = it
                        }
                    }
            } else {
                isVisible = false
            }
        }
        titleView?.text = data?.title ?: "--"
        valueView?.text = data?.value ?: "--"

        // The suffix view is shown only for a non-null, non-blank suffix, so a suffix of "  "
        // counts as blank and hides it.
        data?.suffix.takeIf { !it.isNullOrBlank() }?.let {
            appendView?.isVisible = true
            appendView?.text = it
        } ?: kotlin.run {
            appendView?.isVisible = false
        }
    }
}
