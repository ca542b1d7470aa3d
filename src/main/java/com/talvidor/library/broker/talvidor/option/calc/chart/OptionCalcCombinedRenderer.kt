package com.talvidor.library.broker.talvidor.option.calc.chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.d.a.g
import com.github.mikephil.charting.g.f
import com.github.mikephil.charting.h.j

/**
 * @Description: 期权计算器绘制区域堆叠
 */
class OptionCalcCombinedRenderer : f {

    /** 特别绘制fill区域渲染器 */
    private var fillRenderer: OptionCalcFillRenderer? = null

    constructor(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: j) :
            super(chart, animator, viewPortHandler)

    override fun b() {
        // Cleared first so that repeated calls never stack renderers.
        a.clear()
        val chart = b.get() ?: return
        if (chart is g) {
            fillRenderer = OptionCalcFillRenderer(
                chart, h, t
            )
        }
        // At most one renderer is added. When the chart is not a g, the one from an earlier call
        // is reused, or none is added.
        fillRenderer?.let { a.add(it) }
    }
}
