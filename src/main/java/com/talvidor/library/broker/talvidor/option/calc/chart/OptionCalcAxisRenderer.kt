/*
 * Draws the option calculator's Y-axis labels and keeps a band free at the top of the chart.
 * computeAxisValues shrinks the range it hands to the base label calculation, and drawYLabels then
 * draws the entries that calculation produced at the positions the base renderer supplies.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import android.graphics.Canvas
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.core.ktx.dimen.dpToFloat

/**
 * @Description: 期权计算器Y轴渲染器，顶部预留20dp
 */
class OptionCalcAxisRenderer : YAxisRenderer {

    constructor(viewPortHandler: ViewPortHandler?, yAxis: YAxis?, trans: Transformer?) : super(
        viewPortHandler,
        yAxis,
        trans
    ) {

    }

    override fun drawYLabels(canvas: Canvas?, fixedPosition: Float, positions: FloatArray?, offset: Float) {
        canvas ?: return
        positions ?: return

        // The bottom and top entries are dropped when the axis disables them. With 5 entries and
        // both disabled, only indexes 1 to 3 are drawn.
        val from = if (mYAxis.isDrawBottomYLabelEntryEnabled()) 0 else 1
        val to = if (mYAxis.isDrawTopYLabelEntryEnabled()) mYAxis.mEntryCount else mYAxis.mEntryCount - 1
        for (i in from until to) {
            val x = fixedPosition
            var y = positions[i * 2 + 1] + offset
            canvas.drawText(mYAxis.getFormattedLabel(i), x, y, mAxisLabelPaint)
        }
    }

    override fun computeAxisValues(min: Float, max: Float) {
        val k = mViewPortHandler.contentHeight()
        if (k > 0.0f) {
            // Converts 20dp into value units. A range of 100 over a 400px content height, with
            // 20dp at 60px, gives 15, so labels stop at max minus 15. When the band would reach
            // min, or the height is not yet known, the full range is used.
            val hd  = (max - min) / k * 20.dpToFloat()
            val v = max - hd
            if(v > min){
                super.computeAxisValues(min, v)
            }else{
                super.computeAxisValues(min, max)
            }
        }else{
            super.computeAxisValues(min, max)
        }

    }
}
