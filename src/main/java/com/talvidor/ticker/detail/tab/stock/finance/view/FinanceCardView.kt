/*
 * Wraps an inflated finance summary card. On construction it gives the root view a rounded
 * background in a theme color and caches its child views. bindData then fills the icon, title,
 * value and subtitle, and draws a change indicator whose color and arrow direction come from
 * ChangeColorizer. If there is no percent, or no color state for it, the indicator is hidden and
 * the ratio shows "--".
 */
package com.talvidor.ticker.detail.tab.stock.finance.view

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChangeColorizer

/**
 * rootView must contain children with the ids looked up in initViews, each of the type its field
 * declares.
 */
class FinanceCardView (private val rootView: ViewGroup) {

    private lateinit var mCardIcon: ImageView
    private lateinit var mCardTitle: TextView
    private lateinit var mCardValue: TextView
    private lateinit var mCardValueChangeIcon: IconFontTextView
    private lateinit var mCardValueChangeType: TextView
    private lateinit var mCardValueChangeRatio: TextView

    private var iconResId: Int? = null

    private val colorHelper: ChangeColorizer = ChangeColorizer(rootView.context)

    private fun setIconResId (resId: Int?) {
        this.iconResId = resId
        resId?.let { }
    }

    /**
     * Runs during construction, after colorHelper is set, so every lateinit view field is assigned
     * before bindData can touch it.
     */
    init {
        initViews()
    }

    fun initViews() {
        with(rootView) {
            // A single theme color fills the drawable, with 12dp corners converted to pixels, and
            // it replaces rootView's existing background.
            val backgroundDrawableBuilder = DrawableUtils.GradientDrawableBuilder()
            backgroundDrawableBuilder
                .setColors(intArrayOf(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx015)))
                .setCornerRadius(DensityUtils.dpToPx(context, 12f).toFloat())
            background = backgroundDrawableBuilder.build()
            mCardIcon = findViewById(R.id.icon_font)
            mCardTitle = findViewById(R.id.card_title)
            mCardValue = findViewById(R.id.card_value)
            mCardValueChangeIcon = findViewById(R.id.card_value_change_icon)
            mCardValueChangeType = findViewById(R.id.card_value_change_type)
            mCardValueChangeRatio = findViewById(R.id.card_value_change_ratio)
        }
    }

    fun bindData(viewData: FinanceSummaryCardData) {
        // Without iconRes the image is left untouched, so a reused card keeps whatever icon it
        // showed before.
        viewData.iconRes?.let {
            mCardIcon.setImageResource(it)
        }
        setIconResId(viewData.iconRes)
        mCardTitle.text = viewData.title
        mCardValue.text = viewData.value
        mCardValueChangeType.text = viewData.subtitle
        val ratioText = viewData.percent
        var isTextValid = false
        // isTextValid becomes true only when a percent exists and resolveColorState gives a
        // non-null result; any other case falls through to the placeholder below.
        if (ratioText != null) {
            mCardValueChangeIcon.visibility = View.VISIBLE
            mCardValueChangeType.visibility = View.VISIBLE
            colorHelper.setPercentText(mCardValueChangeRatio, ratioText)
            val colors = colorHelper.resolveColorState(ratioText)
            if (colors != null) {
                mCardValueChangeIcon.setTextColor(colors[0])
                mCardValueChangeType.setTextColor(colors[0])
                // The sign of the second element sets the arrow direction: for example -1 turns
                // the icon 180 degrees, while 0 or 2 leaves it at 0.
                mCardValueChangeIcon.rotation = if (colors[1] < 0) 180f else 0f
                isTextValid = true
            }
        }
        // no ratio or no color state for it: hide the change indicator and show a placeholder
        if (!isTextValid) {
            mCardValueChangeIcon.visibility = View.GONE
            mCardValueChangeType.visibility = View.GONE
            mCardValueChangeRatio.setTextColor(ThemeUtils.resolveThemeColor(rootView.context, com.talvidor.resource.R.attr.zx002))
            // This overwrites any text setPercentText wrote above when the percent existed but had
            // no color state.
            mCardValueChangeRatio.text = "--"
        }
    }

}
