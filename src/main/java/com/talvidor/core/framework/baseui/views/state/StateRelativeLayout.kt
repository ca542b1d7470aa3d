package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A RelativeLayout whose background (colours, corners, stroke, pressed and selected states) comes from
 * its st_ attributes through [ViewStateDelegate].
 */
open class StateRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    val delegate = ViewStateDelegate(context, this, attrs)

    /**
     * A half-height radius is recomputed from the new height before the background is rebuilt.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (delegate.isRadiusHalfHeight()) delegate.setCornerRadius(measuredHeight / 2f)
        delegate.updateBackground()
    }
}
