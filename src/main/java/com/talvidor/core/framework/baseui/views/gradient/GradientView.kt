/*
 * A plain View that only shows the delegate's background, refreshed after each layout with the
 * radius set to half the height when radiusHalfHeight is on.
 */
package com.talvidor.core.framework.baseui.views.gradient

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 带渐变色背景的View: the gd_ attributes give the gradient, corners and stroke.
 */
open class GradientView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    val delegate = GradientBackgroundDelegate(context, this, attrs)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The height is turned into a float before halving, so an odd height keeps the fraction:
        // 25 px gives radius 12.5.
        if (delegate.radiusHalfHeight) {
            delegate.radius = measuredHeight.toFloat() / 2
        }
        delegate.applyBackground()
    }
}
