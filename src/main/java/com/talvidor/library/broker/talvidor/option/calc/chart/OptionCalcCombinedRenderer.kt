/*
 * Replaces the combined chart's default sub-renderers with a single fill renderer, so only the
 * gradient fill area is drawn for the chart's line data.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * @Description: 期权计算器绘制区域堆叠
 */
class OptionCalcCombinedRenderer : CombinedChartRenderer {

    /** 特别绘制fill区域渲染器 */
    private var fillRenderer: OptionCalcFillRenderer? = null

    constructor(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
            super(chart, animator, viewPortHandler)

    override fun createRenderers() {
        // The list is cleared before rebuilding. It stays empty when the chart reference is gone
        // or the chart offers no line data.
        mRenderers.clear()
        val chart = mChart.get() ?: return
        if (chart is LineDataProvider) {
            fillRenderer = OptionCalcFillRenderer(
                chart, mAnimator, mViewPortHandler
            )
        }
        fillRenderer?.let { mRenderers.add(it) }
    }
}
