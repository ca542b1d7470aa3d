/*
 * Icon-font text view that gets state-driven background and text colours from the shared helpers.
 * The order is the same as in the other state views: layout rebuilds the background and then
 * reapplies the text colours, and selection changes reach the text helper before the view itself.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.util.AttributeSet
import com.talvidor.core.common.views.IconFontTextView

class StateIconFontTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    IconFontTextView(context, attrs, defStyleAttr) {

    val textDelegate = StateTextColorHelper(context, this, attrs)

    val delegate = ViewStateDelegate(context, this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) delegate.setCornerRadius(measuredHeight / 2f)
        delegate.updateBackground()

        textDelegate.applyTextColors()
    }

    override fun setSelected(selected: Boolean) {
        // The helper is updated before super triggers the drawable-state refresh and redraw.
        textDelegate.updateSelectedState(selected)
        super.setSelected(selected)
    }
}
