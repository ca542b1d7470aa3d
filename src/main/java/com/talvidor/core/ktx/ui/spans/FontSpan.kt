/*
 * Swaps the paint's typeface both when text is measured and when it is drawn, so measured widths
 * match the drawn glyphs. An explicit Typeface takes priority over a family name; with only a
 * family name, the paint's current style is kept and any bold or italic the new face lacks is
 * added.
 */
package com.talvidor.core.ktx.ui.spans

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class FontSpan(
    private val fontFamily: String? = null,
    private val typeface: Typeface? = null
) : MetricAffectingSpan() {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        when {
            typeface != null -> paint.typeface = typeface
            fontFamily != null -> applyFontFamily(paint, fontFamily)
        }
    }

    private fun applyFontFamily(paint: Paint, fontFamily: String) {

        // A paint with no typeface counts as style 0 (normal).
        val oldStyle = paint.typeface?.style ?: 0

        val newTypeface = Typeface.create(fontFamily, oldStyle)

        // 新字体不支持的样式用伪粗体/倾斜补上
        val fakeStyle = oldStyle and newTypeface.style.inv()

        // For example, an old style of BOLD_ITALIC (3) with a new face of style BOLD (1) gives
        // fakeStyle 2, so only the italic skew below is applied.
        if (fakeStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fakeStyle and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = newTypeface
    }
}
