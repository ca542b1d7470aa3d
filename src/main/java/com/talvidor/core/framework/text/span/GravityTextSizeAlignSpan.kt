package com.talvidor.core.framework.text.span

import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Lines up the text it covers with its neighbours of another size (an icon font next to a title):
 * the baseline is moved down by [offset] pixels, both when measured and when drawn.
 */
class GravityTextSizeAlignSpan(private val offset: Int) : MetricAffectingSpan() {

    override fun updateMeasureState(textPaint: TextPaint) {
        textPaint.baselineShift += offset
    }

    override fun updateDrawState(tp: TextPaint) {
        tp.baselineShift += offset
    }
}
