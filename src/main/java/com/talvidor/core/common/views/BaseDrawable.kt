package com.talvidor.core.common.views

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * A Drawable that keeps the alpha and colour filter it is given and draws its content over its
 * whole bounds through [drawTiles].
 */
abstract class BaseDrawable : Drawable() {
    protected var currentAlpha: Int = 255
        private set
    protected var currentColorFilter: ColorFilter? = null
        private set

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty) return
        val save = canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        drawTiles(canvas, bounds.width(), bounds.height())
        canvas.restoreToCount(save)
    }

    /**
     * Draws the content into a [width] x [height] area at the canvas origin.
     */
    abstract fun drawTiles(canvas: Canvas?, width: Int, height: Int)

    override fun setAlpha(alpha: Int) {
        if (currentAlpha != alpha) {
            currentAlpha = alpha
            invalidateSelf()
        }
    }

    override fun getAlpha(): Int = currentAlpha

    override fun setColorFilter(colorFilter: ColorFilter?) {
        currentColorFilter = colorFilter
        invalidateSelf()
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
