/*
 * Extends CombinedChart so that each setData keeps the data in allData and installs a
 * BarHighlighter, and so that a selection set through userSelectHighlight reaches every
 * BarRenderer inside the CombinedRenderer. Each onDraw with data draws the base line first, then
 * lets the base chart draw, and only then reads the visible x bounds. Those bounds are compared
 * with preVisibleLowX and preVisibleHighX from the previous draw, and registered listeners hear
 * only about changes.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart

import com.talvidor.core.ktx.resource.getAppColor

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.highlight.Highlight
import com.talvidor.commonmodule.utils.PaintLayerHelper
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.highlight.BarHighlighter
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.BarRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer.CombinedRenderer

/**
 * CombinedChart for the finance report: draws a base line under the content area
 * and notifies listeners when the visible x range changes.
 */
class FinanceChartViewV8 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CombinedChart(context, attrs) {
    /**
     * Null until the first draw with data, so that draw always counts as a change and notifies
     * listeners.
     */
    var preVisibleLowX: Float? = null
    var preVisibleHighX: Float? = null

    private val financeChartHighlighter by lazy { BarHighlighter(this, this) }

    // cache all data
    var allData: CombinedData? = null
    override fun setData(data: CombinedData?) {
        allData = data
        super.setData(data)
        // Set after super.setData so that this highlighter is the one in place once the base class
        // has taken the new data.
        setHighlighter(financeChartHighlighter)
    }

    var userSelectHighlight: Highlight? = null
        set(value) {
            // The same value, null included, goes to each BarRenderer sub-renderer, and invalidate
            // schedules a redraw to show it.
            field = value
            val combinedRenderer = renderer as? CombinedRenderer
            (combinedRenderer as CombinedRenderer).subRenderers.filterIsInstance<BarRenderer>().forEach {
                it.setHighlight(value)
            }
            invalidate()
        }

    private val dashEffect = PaintLayerHelper(mBorderPaint)

    override fun onDraw(canvas: Canvas?) {
        // With no data the range check is skipped too, so listeners hear nothing.
        if (mData == null) {
            super.onDraw(canvas)
            return
        }

        dashEffect.start(mBorderPaint)
        mBorderPaint.color = getAppColor(R.attr.zx007)
        mBorderPaint.strokeWidth = dpToFloat(1)
        // Drawn before super.onDraw, so chart content painted afterwards lies on top of the line.
        canvas?.drawLine(
            viewPortHandler.contentLeft(),
            viewPortHandler.contentBottom(),
            viewPortHandler.contentRight(),
            viewPortHandler.contentBottom(),
            mBorderPaint
        )
        dashEffect.finish(mBorderPaint)

        prepareDraw()
        calculateOffsets()
        super.onDraw(canvas)

        // Runs after the base draw so the bounds reflect what was just drawn; scrolling from 0..4
        // to 1..5 calls each listener with 1 and 5, while an unchanged redraw calls none.
        updateVisibleRange()
    }

    private fun prepareDraw() {

    }

    private fun updateVisibleRange() {
        val lowX = lowestVisibleX
        val highX = highestVisibleX

        if (preVisibleLowX != lowX || preVisibleHighX != highX) {
            visibleRangeListeners.forEach {
                it.onVisibleRangeChanged(this, lowX, highX)
            }
        }

        preVisibleLowX = lowX
        preVisibleHighX = highX
    }

    private val visibleRangeListeners = mutableListOf<VisibleRangeListener>()

    fun addVisibleRangeListener(listener: VisibleRangeListener) {
        visibleRangeListeners.add(listener)
    }
}
