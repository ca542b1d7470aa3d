package com.talvidor.drawable

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * Rounded outline whose stroke runs from startColor at the top-left to endColor at the
 * bottom-right; the inside stays clear.
 */
class StrokeGradientDrawable(
    private val radius: Float,
    private val startColor: Int,
    private val endColor: Int,
    private val strokeWidth: Float
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.style = Paint.Style.STROKE
        this.strokeWidth = this@StrokeGradientDrawable.strokeWidth
    }

    private val rect = RectF()

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        paint.shader = LinearGradient(
            bounds.left.toFloat(), bounds.top.toFloat(),
            bounds.right.toFloat(), bounds.bottom.toFloat(),
            startColor, endColor, Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        // The stroke is centred on the path, so the path is inset by half of it to stay inside.
        val half = strokeWidth / 2f
        rect.set(bounds)
        rect.inset(half, half)
        canvas.drawRoundRect(rect, radius, radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
