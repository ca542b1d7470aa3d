/*
 * Draws the covered text without a trailing endString and places a drawable after it, by default a
 * 16dp tinted arrow. getSize and draw strip the same suffix, so the measured and drawn widths
 * match, and both add the drawable's right bound. When getSize is given font metrics, it rewrites
 * them around the drawable's height. Text is drawn in textColor unless that is 0, and the paint's
 * previous color is restored afterwards.
 */
package com.talvidor.core.framework.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

class DrawableSuffixSpan @JvmOverloads constructor(
    @ColorInt private val textColor: Int = R.attr.cg006.resolveColor(),
    private val drawable: Drawable? = BaseApplication.instance
        .getDrawable(R.drawable.ic_vector_arrow_nc401)
        ?.apply {
            /**
             * Bounds are set once here and read by both measuring and drawing; the tint uses the
             * same textColor as the text.
             */
            setBounds(0, 0, 16.dpToPx(), 16.dpToPx())
            setTint(textColor)
        },
    private val endString: String = ">"
) : ReplacementSpan() {

    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?
    ): Int {
        val str = text?.subSequence(start, end)?.toString().orEmpty()
        val textLength = if (str.endsWith(endString)) {
            // E.g. "More >" with endString ">" measures only "More ".
            val newStr = str.substring(0, (str.length - endString.length).coerceAtLeast(0))
            (paint.measureText(newStr)).toInt()
        } else {
            (paint.measureText(str)).toInt()
        }
        return textLength + measureDrawable(paint, fm)
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        canvas.save()
        val currentColor = paint.color
        if (textColor != 0) {
            paint.color = textColor
        }
        val str = text?.subSequence(start, end)?.toString().orEmpty()
        val newStr = if (str.endsWith(endString)) {
            str.subSequence(0, (str.length - endString.length).coerceAtLeast(0))
        } else {
            str
        }
        canvas.drawText(newStr, 0, newStr.length, x, y.toFloat(), paint)
        paint.color = currentColor
        // dx is where the drawn text ends and the drawable begins.
        val dx = x + paint.measureText(newStr.toString())
        drawDrawable(canvas, dx, y, paint)
        canvas.restore()
    }

    private fun measureDrawable(paint: Paint, fmi: Paint.FontMetricsInt?): Int {
        if (fmi != null && drawable != null) {
            val rect = drawable.bounds
            val fm = paint.fontMetricsInt
            val textHeight = fm.bottom - fm.top
            val drHeight = rect.bottom - rect.top

            // Offsets the drawable's half-height by a quarter of the text height: 48px bounds and
            // text height 40 give top 14 and bottom 34, so ascent is -34 and descent is 14.
            val top = drHeight / 2 - textHeight / 4
            val bottom = drHeight / 2 + textHeight / 4
            fmi.ascent = -bottom
            fmi.top = fmi.ascent
            fmi.bottom = top
            fmi.descent = fmi.bottom
            // The width is the right bound, which equals the drawable's width when left is 0, as
            // it is by default.
            return rect.right
        }
        return drawable?.bounds?.right ?: 0
    }

    private fun drawDrawable(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        drawable?.let {
            val fm = paint.fontMetricsInt
            // Centers the icon on y + (ascent + descent)/2 in Int math: y 100, ascent -20, descent
            // 5 and bottom 48 give 185/2 - 24 = 68; draw's restore undoes the translate.
            var transY = y + fm.descent + (y + fm.ascent)
            transY = transY / 2 - it.bounds.bottom / 2
            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
        }
    }

}
