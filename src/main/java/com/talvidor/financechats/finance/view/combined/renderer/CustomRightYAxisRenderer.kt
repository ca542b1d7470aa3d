package com.talvidor.financechats.finance.view.combined.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The right axis of a finance chart: each label sits just above its (dashed) grid line instead of
 * being centred on it, so the line stays readable.
 */
class CustomRightYAxisRenderer(viewPortHandler: ViewPortHandler, yAxis: YAxis, trans: Transformer) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {

    override fun drawYLabels(c: Canvas, fixedPosition: Float, positions: FloatArray, offset: Float) {
        val from = if (mYAxis.isDrawBottomYLabelEntryEnabled()) 0 else 1
        val to = if (mYAxis.isDrawTopYLabelEntryEnabled()) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
        val gap = Utils.convertDpToPixel(2f)
        for (i in from until to) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] - gap, mAxisLabelPaint)
        }
    }
}
