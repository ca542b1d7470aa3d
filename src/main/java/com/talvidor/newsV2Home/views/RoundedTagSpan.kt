/*
 * Draws a label as a rounded, tinted tag in place of the characters the span covers. getSize
 * reserves the tag width, and draw paints a rounded rectangle centered on the line and then the
 * label inside it. Drawing uses the paint passed in, with its color and size changed between the
 * PaintLayerHelper calls.
 */
package com.talvidor.newsV2Home.views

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

class RoundedTagSpan(context: Context, drawTextValue: String) : ReplacementSpan() {
    /**
     * The background is the cg003 theme color at alpha ratio 0.12, and the text uses the same
     * attribute unchanged.
     */
    private var backgroundColor = ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.cg003, .12f)
    private var textColor = R.attr.cg003.resolveColor(context = context)
    private val cornerRadius = 4.dpToFloat(context)
    private val textSize = 10.dpToFloat(context)
    private val horizontalPadding = 5.dpToPx(context)
    private val verticalPadding = 6.dpToPx(context)
    /**
     * Half of verticalPadding sits above the text size and half below it.
     */
    private val tagHeight = verticalPadding + textSize
    private val text = drawTextValue
    private val textPaint = Paint().apply {
        this.textSize = this@RoundedTagSpan.textSize
    }
    private var paintHelper: PaintLayerHelper? = null

    /**
     * 计算标签宽度
     */
    private fun measureTagWidth(): Int {
        // Three paddings are added: one on the left, one on the right and one gap after the
        // background, because draw stops the rectangle one padding short. With 40px text and 10px
        // padding, the span takes 70px and the rectangle 60px.
        val textWidth = textPaint.measureText(text) + (horizontalPadding * 3).toFloat()
        return textWidth.toInt()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // fm is never written, so the tag leaves the line's ascent and descent as they are.
        return measureTagWidth()
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        baseline: Int,
        bottom: Int,
        paint: Paint
    ) {
        // Empty text draws nothing, though getSize still reserves three paddings.
        if (TextUtils.isEmpty(this.text)) {
            return
        }
        if (paintHelper == null) {
            paintHelper = PaintLayerHelper(paint)
        } else {
            paintHelper?.begin(paint)
        }
        val centerY = (top + bottom) / 2
        // 绘制圆角矩形背景
        paint.color = backgroundColor
        val leftX = x
        val rightX = leftX + measureTagWidth() - (horizontalPadding)
        val rectF =
            RectF(leftX, centerY - tagHeight / 2f, rightX, centerY + tagHeight / 2f)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)

        // 绘制文本
        paint.color = textColor
        paint.textSize = this.textSize
        // 计算垂直居中偏移
        val metrics = paint.fontMetrics
        // This centers the ascent-to-descent box: with ascent -10 and descent 3, the baseline
        // lands 13/2 - 3 = 3.5 below the rectangle's center.
        val centerOffsetY =
            (metrics.let { it.descent - it.ascent } / 2 - metrics.descent)
        val textY = rectF.centerY() + centerOffsetY
        canvas.drawText(this.text, rectF.left + horizontalPadding, textY, paint)
        paintHelper?.end(paint)
    }
}
