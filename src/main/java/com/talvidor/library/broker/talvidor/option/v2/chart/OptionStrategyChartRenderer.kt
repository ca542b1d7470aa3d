/*
 * Builds a CombinedChartRenderer whose sub-renderer list holds only a PatternChartRenderer, so
 * only the combined chart's line data is drawn, through that one renderer.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.talvidor.core.ktx.cast.orElse

class OptionStrategyChartRenderer(
    chart: CombinedChart,
    animator: ChartAnimator?,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) : CombinedChartRenderer(chart, animator, viewPortHandler) {
    private var patternRenderer: PatternChartRenderer? = null
    override fun createRenderers() {
        mRenderers.clear()
        val chart = mChart.get() as CombinedChart? ?: return
        // The renderer and its bitmap caches are reused across createRenderers calls and replaced
        // only when this check passes.
        if (patternRenderer?.isDifferentChart(chart).orElse(true)) {
            patternRenderer = PatternChartRenderer(chart, mAnimator, mViewPortHandler)
        }
        mRenderers.add(patternRenderer)
    }

}
