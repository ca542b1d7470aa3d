/*
 * Draws a radial shadow: onSizeChanged builds the gradient for the current size, and onDraw fills
 * the whole view with it.
 */
package com.talvidor.dynamicmodule.community.unreadgroup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R
import kotlin.math.max

/**
 * A soft shadow behind a group avatar: the colour is strongest at the centre and fades out to the
 * edges.
 */
class CenterGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For an 80×60 view the centre is (40, 30) and the radius 40, so the shorter sides are cut
        // before the colour fades fully.
        val radius = max(w, h) / 2f
        // RadialGradient rejects a radius of zero or less, so a zero size keeps the previous
        // shader.
        if (radius <= 0f) return
        val color = R.attr.zx006.resolveColor()
        paint.shader = RadialGradient(w / 2f, h / 2f, radius, color, Color.TRANSPARENT, Shader.TileMode.CLAMP)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
