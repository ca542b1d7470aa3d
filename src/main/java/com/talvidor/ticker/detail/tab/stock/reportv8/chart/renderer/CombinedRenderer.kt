package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Typeface
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.d.a.h
import com.github.mikephil.charting.g.f
import com.github.mikephil.charting.g.p
import com.github.mikephil.charting.h.j
import com.talvidor.financechats.util.TypefaceCache

/**
 * 组合渲染器，柱图与线图使用自定义渲染器，并设置 OpenSans 字体。
 */
class CombinedRenderer(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: j) :
    f(chart, animator, viewPortHandler) {

    private var seriesIndex: Int = 0
    private var highlightOffset: Float = 0f
    private var barRenderer: BarRenderer? = null
    private var typeface: Typeface? = null

    fun setSeriesIndex(index: Int) {
        seriesIndex = index
    }

    init {
        try {
            // If loading fails, typeface stays null and the BarRenderer built later receives null.
            typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", chart.context)
            i_3.typeface = typeface
            m_2.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Child renderers whose g() is true also get d() after the base pass.
     */
    override fun d(canvas: Canvas?) {
        super.d(canvas)

        for (renderer in a) {
            if (renderer.g()) {
                renderer.d(canvas)
            }
        }
    }

    override fun b() {
        // The renderer list is rebuilt from scratch in getDrawOrder() order, with one renderer
        // only for each kind whose data is present.
        a.clear()

        // If b.get() yields null, the list stays empty.
        val chart = b.get() as CombinedChart? ?: return
        val orders = chart.getDrawOrder()

        for (order in orders) {
            when (order) {
                CombinedChart.a_2.BAR -> if (chart.getBarData() != null) {
                    val barRenderer = BarRenderer(chart as com.github.mikephil.charting.d.a.a_2, h, t)
                    barRenderer.setTypeface(typeface)
                    // 0 is BarRenderer's own default, so only non-zero values are forwarded.
                    if (seriesIndex != 0) {
                        barRenderer.setSeriesIndex(seriesIndex)
                    }
                    barRenderer.setHighlightOffset(highlightOffset)
                    a.add(barRenderer)
                    // Holds the last BAR renderer created; it keeps the old one if no bar data
                    // exists now.
                    this.barRenderer = barRenderer
                }
                CombinedChart.a_2.BUBBLE -> if (chart.getBubbleData() != null) {
                    a.add(com.github.mikephil.charting.g.d_2(chart as com.github.mikephil.charting.d.a.c_2, h, t))
                }
                CombinedChart.a_2.LINE -> if (chart.getLineData() != null) {
                    a.add(FinanceLineChartRenderer(chart as com.github.mikephil.charting.d.a.g, h, t))
                }
                CombinedChart.a_2.CANDLE -> if (chart.getCandleData() != null) {
                    a.add(com.github.mikephil.charting.g.e(chart as com.github.mikephil.charting.d.a.d_2, h, t))
                }
                CombinedChart.a_2.SCATTER -> if (chart.getScatterData() != null) {
                    a.add(p(chart as h, h, t))
                }
                else -> {}
            }
        }
    }

    override fun g(): Boolean {
        return true
    }
}
