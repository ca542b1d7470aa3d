/*
 * Makes the combined chart draw line and candle data with RangeLineRenderer and
 * RangeCandleRenderer, while bar, bubble and scatter data keep the library renderers.
 * createRenderers builds the sub-renderer list in the chart's draw order. drawExtras then hands
 * the same canvas to every renderer in that list, which is how the custom renderers paint their
 * range bands and separators.
 */
package com.talvidor.commonmodule.ticker.minute.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

class CombinedRenderer(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) : com.github.mikephil.charting.renderer.CombinedChartRenderer(chart, animator, viewPortHandler) {

    override fun createRenderers() {
        // Clearing first means a repeated call rebuilds the list instead of appending duplicates.
        mRenderers.clear()
        // If mChart.get() yields null, the list stays empty.
        val chart = mChart.get() as CombinedChart? ?: return
        // Renderers are appended in drawOrder sequence, so [CANDLE, LINE] puts the candle renderer
        // first; a kind whose data is null gets no renderer.
        for (order in chart.drawOrder) {
            when (order) {
                CombinedChart.DrawOrder.BAR -> if (chart.barData != null) mRenderers.add(
                    com.github.mikephil.charting.renderer.BarChartRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                CombinedChart.DrawOrder.BUBBLE -> if (chart.bubbleData != null) mRenderers.add(
                    com.github.mikephil.charting.renderer.BubbleChartRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                CombinedChart.DrawOrder.LINE -> if (chart.lineData != null) mRenderers.add(
                    RangeLineRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                CombinedChart.DrawOrder.CANDLE -> if (chart.candleData != null) mRenderers.add(
                    RangeCandleRenderer(
                        chart,
                        mAnimator,
                        mViewPortHandler
                    )
                )
                CombinedChart.DrawOrder.SCATTER -> if (chart.scatterData != null) mRenderers.add(
                    ScatterChartRenderer(chart, mAnimator, mViewPortHandler)
                )
                else -> {}
            }
        }
    }

    override fun drawExtras(canvas: Canvas?) {
        // Runs in list order, so a later renderer's extras paint over an earlier one's.
        for (r in mRenderers) r.drawExtras(canvas)
    }

    override fun isDrawExtrasEnabled(): Boolean {
        return true
    }
}
