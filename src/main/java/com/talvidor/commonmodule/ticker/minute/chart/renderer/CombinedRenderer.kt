package com.talvidor.commonmodule.ticker.minute.chart.renderer

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.g.p
import com.github.mikephil.charting.h.j

/**
 * Builds the stock sub-renderers, except for LINE and CANDLE, which get the range-aware renderers.
 */
class CombinedRenderer(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: j) : com.github.mikephil.charting.g.f(chart, animator, viewPortHandler) {

    override fun b() {
        // The list is rebuilt on each call and follows chart.drawOrder, so later entries paint
        // over earlier ones. A type without data gets no renderer.
        a.clear()
        // If b.get() yields null, the list stays empty.
        val chart = b.get() as CombinedChart? ?: return
        for (order in chart.drawOrder) {
            when (order) {
                CombinedChart.a_2.BAR -> if (chart.barData != null) a.add(
                    com.github.mikephil.charting.g.b_2(
                        chart,
                        h,
                        t
                    )
                )
                CombinedChart.a_2.BUBBLE -> if (chart.bubbleData != null) a.add(
                    com.github.mikephil.charting.g.d_2(
                        chart,
                        h,
                        t
                    )
                )
                CombinedChart.a_2.LINE -> if (chart.lineData != null) a.add(
                    RangeLineRenderer(
                        chart,
                        h,
                        t
                    )
                )
                CombinedChart.a_2.CANDLE -> if (chart.candleData != null) a.add(
                    RangeCandleRenderer(
                        chart,
                        h,
                        t
                    )
                )
                CombinedChart.a_2.SCATTER -> if (chart.scatterData != null) a.add(
                    p(chart, h, t)
                )
                else -> {}
            }
        }
    }

    /**
     * Delegates to each sub-renderer in list order.
     */
    override fun d(canvas: Canvas?) {
        for (r in a) r.d(canvas)
    }

    override fun g(): Boolean {
        return true
    }
}
