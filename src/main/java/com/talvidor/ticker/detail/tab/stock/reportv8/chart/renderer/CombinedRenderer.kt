/*
 * Builds one child renderer for each draw-order entry that has data: BarRenderer for bars,
 * FinanceLineChartRenderer for lines, and the library renderers for bubbles, candles and scatter.
 * An OpenSans typeface is loaded once at construction and handed to each bar renderer. The latest
 * bar renderer is kept so setSeriesIndex can forward the index to it.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Typeface
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.financechats.util.TypefaceCache

/**
 * 组合渲染器，柱图与线图使用自定义渲染器，并设置 OpenSans 字体。
 */
class CombinedRenderer(chart: CombinedChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    CombinedChartRenderer(chart, animator, viewPortHandler) {

    private var seriesIndex: Int = 0
    private var highlightOffset: Float = 0f
    /**
     * The BarRenderer from the latest createRenderers run; setSeriesIndex forwards to it when
     * non-null.
     */
    private var barRenderer: BarRenderer? = null
    private var typeface: Typeface? = null

    fun setSeriesIndex(index: Int) {
        seriesIndex = index
        barRenderer?.setSeriesIndex(index)
    }

    /**
     * Loads the font through TypefaceCache. On failure the exception is printed and typeface stays
     * null, so bar renderers then receive a null typeface.
     */
    init {
        try {
            typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", chart.context)
            mRenderPaint.typeface = typeface
            mHighlightPaint.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Child renderers whose isDrawExtrasEnabled() is true also get drawExtras() after the base pass.
     */
    override fun drawExtras(canvas: Canvas?) {
        super.drawExtras(canvas)

        for (renderer in mRenderers) {
            if (renderer.isDrawExtrasEnabled()) {
                renderer.drawExtras(canvas)
            }
        }
    }

    override fun createRenderers() {
        mRenderers.clear()

        // If mChart.get() yields null, the list stays empty.
        val chart = mChart.get() as CombinedChart? ?: return
        // mRenderers is filled in draw-order sequence. A type is added only when the chart has
        // data of that type, and a type listed twice gets two renderers.
        val orders = chart.getDrawOrder()

        for (order in orders) {
            when (order) {
                CombinedChart.DrawOrder.BAR -> if (chart.getBarData() != null) {
                    val barRenderer = BarRenderer(chart as com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider, mAnimator, mViewPortHandler)
                    barRenderer.setTypeface(typeface)
                    // BarRenderer starts with index 0, so skipping the call for 0 gives the same
                    // result.
                    if (seriesIndex != 0) {
                        barRenderer.setSeriesIndex(seriesIndex)
                    }
                    barRenderer.setHighlightOffset(highlightOffset)
                    mRenderers.add(barRenderer)
                    // Only the last bar renderer created is kept for setSeriesIndex.
                    this.barRenderer = barRenderer
                }
                CombinedChart.DrawOrder.BUBBLE -> if (chart.getBubbleData() != null) {
                    mRenderers.add(com.github.mikephil.charting.renderer.BubbleChartRenderer(chart as com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider, mAnimator, mViewPortHandler))
                }
                CombinedChart.DrawOrder.LINE -> if (chart.getLineData() != null) {
                    mRenderers.add(FinanceLineChartRenderer(chart as com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider, mAnimator, mViewPortHandler))
                }
                CombinedChart.DrawOrder.CANDLE -> if (chart.getCandleData() != null) {
                    mRenderers.add(com.github.mikephil.charting.renderer.CandleStickChartRenderer(chart as com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider, mAnimator, mViewPortHandler))
                }
                CombinedChart.DrawOrder.SCATTER -> if (chart.getScatterData() != null) {
                    mRenderers.add(ScatterChartRenderer(chart as ScatterDataProvider, mAnimator, mViewPortHandler))
                }
                else -> {}
            }
        }
    }

    /**
     * Reports true to any caller that checks isDrawExtrasEnabled before calling drawExtras.
     */
    override fun isDrawExtrasEnabled(): Boolean {
        return true
    }
}
