/*
 * Draws the covered text as a tag: an outlined rounded rectangle with the text centered inside.
 * getSize measures the text and stores it in textWidth, which draw then uses for the box width and
 * for centering, so getSize must run before draw. The box height comes from a one-line
 * StaticLayout plus vertical padding, and the box is centered on the line's glyph box. Setters
 * return the span itself so that calls can be chained.
 */
package com.talvidor.core.framework.text.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ReplacementSpan
import kotlin.math.abs

/**
 * 一个带边框的Span, 主要用来展示像标签一样的文字
 */
open class BorderedTagSpan : ReplacementSpan() {
    private var cornerRadius = 0f
    private var paddingStart = 0
    private var paddingEnd = 0
    private var paddingTop = 0
    private var paddingBottom = 0
    private var borderColor = 0
    private var borderWidth = 0f

    private val textPaint: TextPaint = TextPaint()
    /**
     * Holds the width from the last getSize call, which draw reads.
     */
    private var textWidth = 0

    init {
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
    }

    fun setTextColor(textColor: Int): BorderedTagSpan {
        textPaint.color = textColor
        return this
    }

    fun setBorderColor(borderColor: Int): BorderedTagSpan {
        this.borderColor = borderColor
        return this
    }

    fun setTextSize(textSize: Float): BorderedTagSpan {
        textPaint.textSize = textSize
        return this
    }

    fun setCornerRadius(cornerRadius: Float): BorderedTagSpan {
        this.cornerRadius = cornerRadius
        return this
    }

    fun setBorderWidth(borderWidth: Float): BorderedTagSpan {
        this.borderWidth = borderWidth
        return this
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // Measured with the line's paint rather than textPaint; draw centers the textPaint
        // rendering within this width.
        textWidth = paint.measureText(text, start, end).toInt()
        return textWidth + paddingStart + paddingEnd
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()
        val staticLayout =
            if (text.isNotEmpty()) {
                // Lays out the first character of the whole text at a wide fixed width so that it
                // stays on one line. Its height stands for the text height, and the cast requires
                // a TextPaint.
                StaticLayout(
                    text,
                    0,
                    1,
                    paint as TextPaint,
                    10000,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    false
                )
            } else {
                null
            }
        val textHeight =
            if (staticLayout != null) {
                staticLayout.height.toFloat() + paddingTop + paddingBottom
            } else {
                0f
            }

        //画背景
        val bgRect = drawBackground(canvas, x, y, paint, textHeight)

        //画文本
        val fm = textPaint.fontMetricsInt
        // Stays LEFT from now on, so x is the text's left edge and centering comes from offsetX.
        textPaint.textAlign = Paint.Align.LEFT
        val baseline =
            textHeight / 2f + (abs(fm.ascent) - fm.descent) / 2
        val baselineY = bgRect.top + baseline
        val tagContent = text.subSequence(start, end).toString()
        // E.g. 60 measured and 50 drawn gives an offset of 5.
        val offsetX = (textWidth - textPaint.measureText(tagContent).toInt()) / 2
        val textStart = x + paddingStart + offsetX

        drawText(canvas, tagContent, textStart, baselineY, textPaint)

        canvas.restore()
    }

    private fun drawBackground(
        canvas: Canvas, x: Float, y: Int, paint: Paint, cHeight: Float
    ): RectF {
        val fm = paint.fontMetricsInt
        val fheight = fm.descent - fm.ascent
        // Centers the box on the paint's glyph box: y 100, ascent -20, descent 5 and cHeight 40
        // give 100 - 20 + (25 - 40)/2 = 72.5.
        val top = y + fm.ascent + (fheight - cHeight) / 2f
        // Insetting by half the border keeps the centered stroke inside the intended bounds.
        val borderOfffset = borderWidth / 2f

        val bgRect = RectF(
            paddingStart + x + borderOfffset,
            top + borderOfffset,
            x + paddingStart + textWidth - borderOfffset,
            top + cHeight - borderOfffset
        )
        // Restyles the line's paint as a stroke in borderColor; textPaint is a separate object.
        paint.color = borderColor
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = borderWidth
        paint.isAntiAlias = true
        paint.isDither = true
        canvas.drawRoundRect(RectF(bgRect), cornerRadius, cornerRadius, paint)
        return bgRect
    }

    /**
     * Subclasses may override this; x is the text's left edge and y its baseline.
     */
    open fun drawText(canvas: Canvas, tag: String, x: Float, y: Float, textPaint: Paint) {
        canvas.drawText(tag, x, y, textPaint)
    }

}
