/*
 * An icon-font text view that draws the gradient background from GradientBackgroundDelegate and
 * text colors from StateTextColorHelper, both of which are refreshed on every layout.
 */
package com.talvidor.core.framework.baseui.views.gradient

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.baseui.views.state.StateTextColorHelper

/**
 * 带渐变色的TextView
 */
class GradientIconFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IconFontTextView(context, attrs, defStyleAttr) {

    /**
     * textDelegate must come before delegate, because delegate's init calls setSelected, which
     * uses textDelegate.
     */
    val textDelegate = StateTextColorHelper(context, this, attrs)
    val delegate = GradientBackgroundDelegate(context, this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // A pill shape: a measured height of 40 px gives a radius of 20 px.
        if (delegate.radiusHalfHeight) {
            delegate.radius = measuredHeight.toFloat() / 2
        }
        delegate.applyBackground()
        textDelegate.applyTextColors()
    }

    /**
     * The helper gets the new state before the base view's own selected state changes.
     */
    override fun setSelected(selected: Boolean) {
        textDelegate.updateSelectedState(selected)
        super.setSelected(selected)
    }
}
