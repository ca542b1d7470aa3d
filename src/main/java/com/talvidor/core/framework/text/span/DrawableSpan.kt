package com.talvidor.core.framework.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

/**
 * Draws [drawable] in the text, centred on the line. [width] and [height] (px) size it; 0 keeps
 * the drawable's bounds, or its own size when it has no bounds.
 */
class DrawableSpan(private val drawable: Drawable) : ReplacementSpan() {
    var width = 0
    var height = 0

    private fun drawWidth(): Int = when {
        width > 0 -> width
        drawable.bounds.width() > 0 -> drawable.bounds.width()
        else -> drawable.intrinsicWidth
    }

    private fun drawHeight(): Int = when {
        height > 0 -> height
        drawable.bounds.height() > 0 -> drawable.bounds.height()
        else -> drawable.intrinsicHeight
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return drawWidth()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val w = drawWidth()
        val h = drawHeight()
        drawable.setBounds(0, 0, w, h)
        val fm = paint.fontMetricsInt
        val transY = y + (fm.descent + fm.ascent) / 2 - h / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
