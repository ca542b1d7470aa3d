/*
 * A line chart renderer that paints every line with a left-to-right linear gradient instead of a
 * flat color. Both linear and cubic drawing paths put the shader on the shared render paint before
 * handing off to the base renderer.
 */
package com.talvidor.financechats.views.community

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

// Draws the line with a horizontal gradient shader.
internal class GradientLineChartRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {
    /**
     * Built lazily on first draw, so it uses the chart width at that moment and keeps that width
     * afterwards. It runs from the first color at x=0 to the second at the chart's width. CLAMP
     * repeats the end colors past either end.
     */
    private val gradient by lazy {
        LinearGradient(
            0f,
            0f,
            mChart.width.toFloat(),
            0f,
            Color.parseColor("#0A1392F8"),
            Color.parseColor("#128CF4"),
            Shader.TileMode.CLAMP
        )
    }

    override fun drawCubicBezier(dataSet: ILineDataSet?) {
        // The shader must be on mRenderPaint before super runs, because the base method strokes
        // the path with this paint.
        mRenderPaint.shader = gradient
        super.drawCubicBezier(dataSet)
    }

    override fun drawLinear(c: Canvas?, dataSet: ILineDataSet?) {
        // The line style below sets LINEAR mode, so for this chart this is the path that actually
        // draws.
        mRenderPaint.shader = gradient
        super.drawLinear(c, dataSet)
    }

}
