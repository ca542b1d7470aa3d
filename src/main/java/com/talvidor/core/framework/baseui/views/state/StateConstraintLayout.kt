/*
 * ConstraintLayout whose background is drawn by ViewStateDelegate from the same XML attributes as
 * the state text views. It can also drop the top system-window inset. The background is rebuilt on
 * every layout, after the optional half-height corner radius is set.
 */
package com.talvidor.core.framework.baseui.views.state

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.talvidor.core.R

open class StateConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr){
    val delegate = ViewStateDelegate(context, this, attrs)
    /**
     * Starts as false and can be overridden by the stc_ignore_fit attribute in the init block.
     */
    var ignoreFitSystem = false

    init {
        context.obtainStyledAttributes(attrs, R.styleable.StateConstraintLayout, 0, 0).let {
            ignoreFitSystem = it.getBoolean(R.styleable.StateConstraintLayout_stc_ignore_fit, ignoreFitSystem)
            it.recycle()
        }
    }

    /**
     * With the flag set, the top inset is zeroed before the framework sees it, so no padding is
     * added for the status bar. The other sides are kept.
     */
    override fun fitSystemWindows(insets: Rect?): Boolean {
        if (ignoreFitSystem && insets != null) {
            insets.top = 0
        }
        return super.fitSystemWindows(insets)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is set from the fresh measured height before the background drawable is
        // rebuilt.
        if (delegate.isRadiusHalfHeight()) delegate.setCornerRadius(measuredHeight / 2f)
        delegate.updateBackground()
    }
}
