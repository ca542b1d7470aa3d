/*
 * Builds its children in code as three stacked rows: the icon beside the title, then the value,
 * then the change beside its label. setData fills all of them in one call, and
 * setChangeRatioTextColor can be called after it to colour only the change.
 */
package com.talvidor.ticker.detailsub.holdings.insider

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.utils.ThemeUtils

/**
 * One figure of a holdings overview: an icon font glyph in a theme colour, a title, the value and
 * below it the change with its label ("vs last report", say).
 */
class HoldingsOverviewItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = IconFontTextView(context)
    private val titleView = TalvidorTextView(context)
    private val valueView = TalvidorTextView(context)
    private val changeView = TalvidorTextView(context)
    private val changeLabelView = TalvidorTextView(context)

    init {
        orientation = VERTICAL
        val titleRow = LinearLayout(context)
        titleRow.orientation = HORIZONTAL
        titleRow.gravity = Gravity.CENTER_VERTICAL
        iconView.textSize = 16f
        titleView.textSize = 12f
        // Padding is in px, so the gap is 4 px at any screen density, while the text sizes set
        // here are in sp.
        titleView.setPadding(4, 0, 0, 0)
        titleRow.addView(iconView)
        titleRow.addView(titleView)
        addView(titleRow)
        valueView.textSize = 18f
        addView(valueView)
        val changeRow = LinearLayout(context)
        changeRow.orientation = HORIZONTAL
        changeView.textSize = 12f
        changeLabelView.textSize = 12f
        changeLabelView.setPadding(4, 0, 0, 0)
        changeRow.addView(changeView)
        changeRow.addView(changeLabelView)
        addView(changeRow)
    }

    /**
     * iconRes and titleRes are passed to setText as resource ids; the other three are plain text,
     * and null shows no text.
     */
    fun setData(iconRes: Int, iconColorAttr: Int, titleRes: Int, value: String?, change: String?, changeLabel: String?) {
        iconView.setText(iconRes)
        // iconColorAttr goes through ThemeUtils.resolveThemeColor with this view's context rather
        // than straight to setTextColor.
        iconView.setTextColor(ThemeUtils.resolveThemeColor(context, iconColorAttr))
        titleView.setText(titleRes)
        valueView.text = value
        changeView.text = change
        changeLabelView.text = changeLabel
    }

    fun setChangeRatioTextColor(color: Int) {
        // Only the change text is coloured; its label keeps its default colour.
        changeView.setTextColor(color)
    }
}
