/*
 * A text span that swaps a trailing marker string for a drawable. getSize drops the marker's last
 * character and reserves the drawable's width, reshaping the line metrics around it. draw paints
 * the text in an optional colour and then places the drawable just after it.
 */
package com.talvidor.library.broker.talvidor.statement.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan

class DrawableTailSpan @JvmOverloads constructor(
    private val textColor:Int = 0,
    private val drawable:Drawable? = null,
    private val endString:String = ">"
):ReplacementSpan() {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val textStr = text?.subSequence(start,end)?.toString() ?: ""
        // When text ends with the marker, one trailing character is removed before measuring. The
        // drawable's bounds.right is added to the width.
        if(textStr.endsWith(endString)) {
            // 去掉末尾符号，改为绘制图标
            val textStrNoSymbol = textStr.substring(0, textStr.length - 1)
            return paint.measureText(textStrNoSymbol).toInt() + applyDrawableMetrics(paint, fm)
        }
        return paint.measureText(textStr).toInt()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        // 保存画布状态
        canvas.save()
        // The paint is shared with the layout, so its colour is saved here and put back after the
        // text is drawn.
        var originalColor = paint.color
        // A textColor of 0 means keep the paint's own colour.
        if(textColor != 0){
            paint.color = textColor
        }
        val textStr = text?.subSequence(start,end)?.toString() ?: ""
        val textStrNoSymbol: CharSequence = if(textStr.endsWith(endString)) textStr.subSequence(0,textStr.length-1) else textStr
        // Shifts the text down by bottom minus baseline minus descent, pushing the descent to the
        // bottom of the line. canvas.restore later undoes this shift and the drawable's shift.
        canvas.translate(0f, (bottom - y - paint.fontMetricsInt.descent).toFloat())
        canvas.drawText(textStrNoSymbol, 0, textStrNoSymbol.length, x, y.toFloat(), paint)
        paint.color = originalColor
        // The drawable starts at x plus the width of the text without the marker.
        drawDrawable(canvas, paint.measureText(textStrNoSymbol.toString()) + x, y, paint)
        // 恢复画布状态
        canvas.restore()
    }

    /**
     * Centers the line height on the drawable. With a font height of 40 and a drawable height of
     * 30, centerY is 10, so ascent is -25 and descent is 5. The width comes from bounds.right.
     * When drawable is null, this adds 0. When fm is null, only the width is returned.
     */
    private fun applyDrawableMetrics(paint: Paint, fmi: Paint.FontMetricsInt?): Int {
        if (fmi == null) return drawable?.bounds?.right ?: 0
        if (fmi != null && drawable != null) {
            val rect = drawable.bounds
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = rect.bottom - rect.top
            val centerY = fontHeight / 4
            val halfDrHeight = drHeight / 2
            val top = halfDrHeight - centerY
            val bottom = centerY + halfDrHeight
            fmi.ascent = -bottom
            fmi.top = fmi.ascent
            fmi.bottom = top
            fmi.descent = fmi.bottom
            return rect.right
        }
        return 0
    }

    private fun drawDrawable(canvas: Canvas, x: Float, y: Int, paint: Paint) {
        if (drawable != null) {
            val brFmi = paint.fontMetricsInt
            canvas.translate(
                x,
                ((y + brFmi.descent + (y + brFmi.ascent)) / 2 - drawable.bounds.bottom / 2).toFloat()
            )
            drawable.draw(canvas)
        }
    }
}
