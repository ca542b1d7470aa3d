/*
 * Draws a label string as a filled, rounded badge in place of the characters it spans, so a short
 * tag can sit inline in ordinary text. getSize reserves the badge's width, and draw paints the
 * background and then the text with the host paint. The host paint's settings are handed to
 * paintHelper before they are changed and restored after drawing.
 */
package com.talvidor.ticker.news.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextUtils
import android.text.style.ReplacementSpan
import com.talvidor.commonmodule.utils.PaintLayerHelper
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * Draws the label text on a rounded background in place of the spanned text.
 */
class LabelSpan(
    context: Context,
    private val drawTextValue: String
) : ReplacementSpan() {

    private val backgroundColor: Int = ThemeUtils.resolveThemeColorAlphaRatio(
        context, R.attr.cg003, 0.12f
    )

    /**
     * The text color is resolved from the same theme attribute as the background, which uses it at
     * 0.12 alpha.
     */
    private val textColor: Int = R.attr.cg003.resolveColor(context = context)

    private val radius: Float = 4.dpToFloat(context)

    private val textSize: Float = 10.dpToFloat(context)

    private val horizontalPadding: Int = 5.dpToPx(context)

    private val verticalPadding: Int = 6.dpToPx(context)

    /**
     * Badge height in pixels, for example 6dp padding plus 10dp text gives 16dp, centered on the
     * line.
     */
    private val height: Float = verticalPadding + textSize

    /**
     * Used only for measuring, with its text size fixed to the badge size, so the width does not
     * depend on the host text size.
     */
    private val paint: Paint = Paint()
    private var paintHelper: PaintLayerHelper? = null

    init {
        paint.textSize = textSize
    }

    private fun measureWidth(): Int {
        // Two paddings make the badge and the third leaves a gap after it, because draw subtracts
        // one padding from the right edge. An empty label still reserves three paddings of blank
        // width.
        return paint.measureText(drawTextValue).toInt() + horizontalPadding * 3
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        return measureWidth()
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
        if (TextUtils.isEmpty(drawTextValue)) return
        if (paintHelper == null) {
            paintHelper = PaintLayerHelper(paint)
        } else {
            paintHelper!!.save(paint)
        }
        val centerY = ((top + bottom) / 2).toFloat()
        paint.color = backgroundColor
        val rectF = RectF(
            x,
            centerY - height / 2,
            x + measureWidth() - horizontalPadding,
            centerY + height / 2
        )
        canvas.drawRoundRect(rectF, radius, radius, paint)
        paint.color = textColor
        paint.textSize = textSize
        val fontMetrics = paint.fontMetrics
        // Baseline offset that centers the glyph box: with ascent -10 and descent 3, (13 / 2) - 3
        // = 3.5, so the text spans the center ±6.5.
        val z = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
        canvas.drawText(
            drawTextValue, rectF.left + horizontalPadding, rectF.centerY() + z, paint
        )
        paintHelper?.restore(paint)
    }

}
