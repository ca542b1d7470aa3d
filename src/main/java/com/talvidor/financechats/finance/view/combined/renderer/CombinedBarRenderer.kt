/*
 * Swaps the bar renderer that CombinedChartRenderer builds for an inner one. The inner renderer
 * can paint a background column behind each bar and round the bar's outer end. The inner class
 * reads topRound and fillBackgroundColor from the outer renderer each time it draws a bar.
 * Changing either setter therefore takes effect on the next redraw without rebuilding the
 * renderers. Line, candle and other sub-renderers stay as the parent creates them.
 */
package com.talvidor.financechats.finance.view.combined.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The renderer of a finance combined chart. Bars get a background column over the full content
 * height (none while the colour is transparent) and, with a top round above zero, rounded ends:
 * the top of a positive bar, the bottom of a negative one.
 */
class CombinedBarRenderer(chart: CombinedChart?, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    CombinedChartRenderer(chart, animator, viewPortHandler) {

    private var topRound = 0f
    private var fillBackgroundColor = Color.TRANSPARENT

    fun setRenderTopRound(radius: Float) {
        topRound = radius
    }

    fun setFillBackgroundColor(color: Int) {
        fillBackgroundColor = color
    }

    override fun createRenderers() {
        super.createRenderers()
        // If the weak reference no longer holds a CombinedChart, the parent's renderers are kept
        // unchanged.
        val chart = mChart.get() as? CombinedChart ?: return
        for (i in mRenderers.indices) {
            if (mRenderers[i] is BarChartRenderer) {
                // The replacement goes into the same list slot, so the drawing order of the
                // sub-renderers built by the parent is preserved.
                mRenderers[i] = RoundBarRenderer(chart)
            }
        }
    }

    private inner class RoundBarRenderer(chart: BarDataProvider) :
        BarChartRenderer(chart, mAnimator, mViewPortHandler) {

        private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
        private val barPath = Path()
        private val barRect = RectF()

        override fun drawBar(c: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint, dataSet: IBarDataSet, index: Int) {
            // A fully transparent colour, which is the default, skips the background column
            // entirely.
            if (Color.alpha(fillBackgroundColor) != 0) {
                backgroundPaint.color = fillBackgroundColor
                // The column takes the bar's width but spans the whole content height, whatever
                // the bar's value.
                c.drawRect(left, mViewPortHandler.contentTop(), right, mViewPortHandler.contentBottom(), backgroundPaint)
            }
            // With no positive radius the bar is a plain rectangle, just as the base renderer
            // draws it.
            if (topRound <= 0f) {
                c.drawRect(left, top, right, bottom, paint)
                return
            }
            // The sign comes from the entry at index. An index outside the data set, or a missing
            // entry, counts as positive and gets a rounded top.
            val negative = index < dataSet.getEntryCount() && (dataSet.getEntryForIndex(index)?.getY() ?: 0f) < 0f
            // The radius is capped at half the bar width and at the bar height so the arcs fit
            // inside the bar. For example, topRound 8 on a bar 10 wide and 3 tall gives a radius
            // of 3.
            val radius = minOf(topRound, (right - left) / 2f, (bottom - top))
            barRect.set(left, top, right, bottom)
            barPath.reset()
            // 正值圆角在上, 负值圆角在下
            val radii = if (negative) {
                // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the two bottom corners are rounded here.
                floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            } else {
                floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
            barPath.addRoundRect(barRect, radii, Path.Direction.CW)
            c.drawPath(barPath, paint)
        }
    }
}
