/*
 * Edit field that hides the platform hint and draws the hint text itself, right-aligned at the
 * field's inner right edge, whenever no text is entered. The text size is rescaled once at
 * construction, with the size mode capped at 3, and the hint paint uses that same size.
 */
package com.talvidor.accountmodule.alert.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.TalvidorEditTextView

class AlertEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TalvidorEditTextView(context, attrs) {

    private var lastHintColor = 0
    private val hintPaint: Paint
    private val hintText: CharSequence?


    init {
        // The hint is captured before it is cleared, so the field's own hint rendering shows
        // nothing and only the custom drawing in onDraw displays it.
        hintText = hint
        setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtils.computeSize(textSize, FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE, Math.min(FontUtils.getSizeMode(), 3)))
        hint = ""
        hintPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        hintPaint.textSize = textSize
        hintPaint.textAlign = Paint.Align.RIGHT
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (hintText != null && hintText.isNotEmpty() && text.isNullOrEmpty()) {
            canvas.save()
            val hintTextColors = hintTextColors
            if (hintTextColors != null) {
                val currentHintTextColor = hintTextColors.getColorForState(drawableState, 0)
                // The paint color is updated only when the state's hint color changes, for example
                // when focus changes.
                if (currentHintTextColor != lastHintColor) {
                    lastHintColor = currentHintTextColor
                    hintPaint.color = currentHintTextColor
                }
            }
            val fontMetrics = hintPaint.fontMetricsInt
            // Computes a baseline that vertically centres the glyph box; with height 100, top -30
            // and bottom 8 this gives (100 - 8 - 30) / 2 + 30 = 61.
            val textOffset = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top
            // With right alignment, the x position is where the hint text ends: 5 px inside the
            // right padding, shifted by scrollX so it stays in view when the content scrolls.
            canvas.drawText(
                hintText,
                0,
                hintText.length,
                (this.width - this.paddingRight + this.scrollX - 5).toFloat(),
                textOffset.toFloat(),
                hintPaint
            )
            canvas.restore()
        }
    }
}
