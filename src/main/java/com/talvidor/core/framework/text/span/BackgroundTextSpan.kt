/*
 * Draws a run of text, or a fixed tag string when showTag is given, centered in a background box.
 * The box is filled, or only outlined when strokeWidth is positive, and has rounded corners when
 * cornerRadius is positive. getSize reports the box width as the measured text plus padding.x and
 * padding.y as left and right padding, both side margins and two stroke widths. drawBackground
 * calls getSize again to find the box's right edge. The text paint is built lazily on first
 * measure or draw, so typeface must be set before then. Subclasses can replace either drawing step
 * or use the two hooks.
 */
package com.talvidor.core.framework.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.ReplacementSpan
import kotlin.math.abs
import kotlin.math.roundToInt

open class BackgroundTextSpan(
    private val showTag: CharSequence?,
    private val txtSize: Float,
    private val color: Int?
) : ReplacementSpan() {
    var baselineShift: Float = 0f
    var strokeWidth: Float = 0f
    var bgColor: Int? = null
    var cornerRadius: Float = 0f
    var padding: PointF = PointF()
    var margin: RectF = RectF()
    var typeface: Typeface? = null

    private val textPaint: TextPaint by lazy {
        TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            textSize = this@BackgroundTextSpan.txtSize
            this@BackgroundTextSpan.typeface?.let {
                typeface = it
            }
        }
    }

    private val bgPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isDither = true
        }
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // A non-null showTag is measured even when empty; any exception counts as zero width.
        val rawWidth = runCatching {
            when {
                showTag != null -> {
                    textPaint.measureText(showTag.toString())
                }
                else -> {
                    textPaint.measureText(text, start, end)
                }
            }
        }.getOrElse { 0f }
        // E.g. padding (4, 4), margins 2 and 2, text 30 and stroke 1 give 4 + 4 + 2 + 2 + 30 + 2 =
        // 44.
        return (padding.x + padding.y + margin.left + margin.right + rawWidth + strokeWidth * 2).roundToInt()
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
        canvas.save()
        drawBackground(canvas, text, start, end, x, top, y, bottom, paint)
        drawText(canvas, text, start, end, x, top, y, bottom, paint)
        canvas.restore()
    }

    open fun drawBackground(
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
        //baseline
        val baseline = calcBaseline(y, paint)

        //center point
        val cy = baseline
        //radius
        val radius = (bottom - cy).coerceAtMost(cy - top)
        // The box is centered on the middle from calcBaseline, and its half-height is the distance
        // to the nearer of top and bottom, so it stays within the line. E.g. top 0, bottom 40 and
        // middle 22 span 4 to 40, before margins and a half-stroke inset that keeps the outline
        // inside.
        val halfStrokeWidth = strokeWidth / 2f
        //bg rect
        val bgRect = RectF().apply {
            left = x + margin.left + halfStrokeWidth
            right = x + getSize(paint, text, start, end, paint.fontMetricsInt) - margin.right - halfStrokeWidth
            this.top = cy - radius + margin.top + halfStrokeWidth
            this.bottom = cy + radius - margin.bottom - halfStrokeWidth
        }

        bgPaint.color = bgColor ?: paint.color
        if (strokeWidth > 0f) {
            bgPaint.strokeWidth = strokeWidth
            bgPaint.style = Paint.Style.STROKE
        } else {
            bgPaint.strokeWidth = 0f
            bgPaint.style = Paint.Style.FILL
        }
        if (cornerRadius > 0f) {
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, bgPaint)
        } else {
            canvas.drawRect(bgRect, bgPaint)
        }

    }

    open fun drawText(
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
        onPreDraw(canvas, text, start, end, x, top, y, bottom, paint)
        // Unlike getSize, an empty showTag falls back to the span's own text here.
        val textWidth = runCatching {
            if (showTag.isNullOrEmpty()) textPaint.measureText(text, start, end) else textPaint.measureText(showTag.toString())
        }.getOrElse { 0f }
        // textX is the text's center, since textPaint aligns CENTER.
        val textX = x + margin.left + padding.x + textWidth / 2
        val baseline = calcBaseline(y, paint)
        val fm = textPaint.fontMetricsInt
        // Centers textPaint's ascent-descent box on that middle, then adds baselineShift; ascent
        // -20 and descent 5 put the baseline 7.5 below the middle.
        val textY = baseline + (fm.descent + abs(fm.ascent)) / 2f - fm.descent + baselineShift
        textPaint.color = color ?: paint.color

        if (showTag.isNullOrEmpty()) {
            canvas.drawText(text?.toString() ?: "", start, end, textX, textY, textPaint)
        } else {
            canvas.drawText(showTag.toString(), textX, textY, textPaint)
        }
        onPostDraw(canvas, text, start, end, textX + textWidth / 2, top, y, bottom, paint)
    }

    /**
     * Returns the vertical middle of paint's ascent-descent box around baseline y: y 100, ascent
     * -20 and descent 5 give 100 - 12.5 + 5 = 92.5.
     */
    fun calcBaseline(y: Int, paint: Paint): Float {
        val fm: Paint.FontMetricsInt = paint.fontMetricsInt
        return y - (fm.descent + abs(fm.ascent)) / 2f + fm.descent
    }

    /**
     * Both hooks do nothing by default; onPostDraw receives x at the right edge of the drawn text.
     */
    open fun onPreDraw(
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

    }


    open fun onPostDraw(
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

    }
}
