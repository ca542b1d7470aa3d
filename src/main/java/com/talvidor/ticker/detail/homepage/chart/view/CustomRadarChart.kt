/*
 * A radar chart that reports taps on its axis labels instead of on data points. A single tap goes
 * through the gesture detector to notifyEntrySelected. That asks LabelHighlighter for a highlight,
 * and the highlighter accepts only points on or outside the web radius, using getSliceIndexAt to
 * find which label box holds the point. Any highlight found is handed to chartLabelListener.
 * WebStyleRenderer replaces the web drawing and reads innerWebDash, webDashEffect and webCircle on
 * every draw, while calculateOffsets reserves room for the rotated X labels on all four sides.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.highlight.RadarHighlighter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.renderer.RadarChartRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Utils
import com.talvidor.core.ktx.dimen.dpToPx

/**
 * 雷达图，单击标签时回调对应的高亮
 */
class CustomRadarChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RadarChart(context, attrs, defStyleAttr) {

    private val radarTouchListener = RadarTouchListener()
    private val radarHighlighter = LabelHighlighter()
    var chartLabelListener : ChartHighlightListener? = null

    /**
     * Kotlin runs this block after the base constructor, so these two objects replace whatever
     * listener and highlighter the base setup assigned.
     */
    init {
        mChartTouchListener = radarTouchListener
        mHighlighter = radarHighlighter
    }

    /**
     * 根据绘制区域算命中了哪个label，从而定位触摸的label
     */
    fun getSliceIndexAt(x: Float, y: Float): Int {
        // Finds the label box that holds the point, returning the first matching slice index or
        // -1.
        val mPtOffset = MPPointF.getInstance(0.0f, 0.0f)
        val tmpRect = RectF()
        // Slices are walked in index order, so where two label boxes overlap the lower index wins.
        for (i in 0 until data.getMaxEntryCountSet().getEntryCount()) {
            val angle = (sliceAngle * i + rotationAngle) % 360f
            // The label anchor sits half a rotated label height beyond the outer web ring. For
            // example, at angle 0 and distance 200 from a centre at (500, 500), the anchor is
            // (700, 500).
            Utils.getPosition(center, yRange * factor + mXAxis.mLabelRotatedHeight / 2f, angle,
                mPtOffset)
            val textSize: Int = 60.dpToPx()
            val textHeight: Int = 35.dpToPx()
            // The hit box is a fixed 60 by 35 dp centred on the anchor, whatever the label's real
            // text size. With a box of 180 by 105 px around (700, 500), a tap at (650, 520) hits.
            tmpRect.set(
                mPtOffset.x - textSize / 2f, mPtOffset.y - textHeight / 2f,
                mPtOffset.x + textSize / 2f, mPtOffset.y + textHeight / 2f
            )
            if (tmpRect.contains(x, y))
                return i
        }
        return -1
    }

    /**
     * Web style: the inner rings drawn dashed with webDashEffect, and as circles instead of
     * polygons. Read by WebStyleRenderer on every draw.
     */
    private var innerWebDash = false
    private var webDashEffect: DashPathEffect? = null
    private var webCircle = false

    fun setInnerWebDash(enabled: Boolean) {
        innerWebDash = enabled
    }

    /**
     * Each call builds a new effect, which WebStyleRenderer applies only while innerWebDash is
     * true.
     */
    fun setWebDashPathEffect(intervals: FloatArray, phase: Float) {
        webDashEffect = DashPathEffect(intervals, phase)
    }

    fun setWebCircle(enabled: Boolean) {
        webCircle = enabled
    }

    /**
     * Called from the base constructor, so it only assigns base-class fields. The axis renderers
     * created here are what the X label setters below cast to.
     */
    override fun init() {
        super.init()
        setTouchEnabled(true)
        mRenderer = WebStyleRenderer()
        mYAxisRenderer = RadarYAxisRenderer(mViewPortHandler, mYAxis, this)
        mXAxisRenderer = RadarXAxisRenderer(mViewPortHandler, mXAxis, this)
        isRotationEnabled = false
    }

    /**
     * The cast assumes mXAxisRenderer is still the RadarXAxisRenderer from init() and throws if it
     * has been replaced.
     */
    fun setXValueTextColor(@ColorInt xValueTextColor : Int) {
        (mXAxisRenderer as RadarXAxisRenderer).setLabelColor(xValueTextColor)
    }

    fun setXValueTextSize(xValueTextSize : Float) {
        (mXAxisRenderer as RadarXAxisRenderer).setLabelTextSize(xValueTextSize)
    }

    /**
     * 四边的偏移只取决于X轴
     */
    override fun calculateOffsets() {
        // Left and right get the rotated label width, and top and bottom get its height.
        mViewPortHandler.restrainViewPort(mXAxis.mLabelRotatedWidth.toFloat(), mXAxis.mLabelRotatedHeight.toFloat(), mXAxis.mLabelRotatedWidth.toFloat(), mXAxis.mLabelRotatedHeight.toFloat())
    }

    /**
     * 将触摸点命中的高亮回调给chartLabelListener
     */
    private fun notifyEntrySelected(e: MotionEvent?) {
        // A null event does nothing, and the listener is called only when a highlight is found.
        if (e == null) return
        getHighlightByTouchPoint(e.x, e.y)?.also { highlight ->
            chartLabelListener?.onHighlighted(highlight)
        }
    }

    /**
     * 手势处理，单点选中label
     */
    private inner class RadarTouchListener : ChartTouchListener<CustomRadarChart>(this@CustomRadarChart) {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Every touch is reported as consumed and passed only to the gesture detector, so a
            // single tap is the only gesture acted on.
            mGestureDetector.onTouchEvent(event)
            return true
        }

        override fun onSingleTapUp(event: MotionEvent): Boolean {
            notifyEntrySelected(event)
            return true
        }
    }

    /**
     * Draws the spokes as the base renderer does, then the inner rings at the y axis' label
     * values: dashed when innerWebDash is set, and as circles when webCircle is set.
     */
    private inner class WebStyleRenderer : RadarChartRenderer(this@CustomRadarChart, mAnimator, mViewPortHandler) {
        override fun drawWeb(c: Canvas) {
            val chart = this@CustomRadarChart
            val center = chart.centerOffsets
            val maxEntryCount = chart.data.maxEntryCountSet.entryCount
            val point = MPPointF.getInstance(0f, 0f)
            // Cleared first so the spokes are solid even if the previous draw ended dashed.
            mWebPaint.pathEffect = null
            mWebPaint.strokeWidth = chart.webLineWidth
            mWebPaint.color = chart.webColor
            mWebPaint.alpha = chart.webAlpha
            // With skipWebLineCount 2 the step is 3, so spokes are drawn at slices 0, 3, 6 and so
            // on.
            val xIncrements = 1 + chart.skipWebLineCount
            var i = 0
            while (i < maxEntryCount) {
                Utils.getPosition(center, chart.yRange * chart.factor, chart.sliceAngle * i + chart.rotationAngle, point)
                c.drawLine(center.x, center.y, point.x, point.y, mWebPaint)
                i += xIncrements
            }
            mWebPaint.strokeWidth = chart.webLineWidthInner
            mWebPaint.color = chart.webColorInner
            mWebPaint.alpha = chart.webAlpha
            mWebPaint.pathEffect = if (innerWebDash) webDashEffect else null
            val next = MPPointF.getInstance(0f, 0f)
            for (j in 0 until chart.yAxis.mEntryCount) {
                // Each ring sits at a y-axis label value. With a value of 40, yChartMin 0 and
                // factor 2.5, the radius is 100.
                val r = (chart.yAxis.mEntries[j] - chart.yChartMin) * chart.factor
                if (webCircle) {
                    c.drawCircle(center.x, center.y, r, mWebPaint)
                    continue
                }
                // Each step draws one side from slice k to slice k+1, so the last side returns to
                // the first slice's angle and closes the polygon.
                for (k in 0 until minOf(chart.data.entryCount, maxEntryCount)) {
                    Utils.getPosition(center, r, chart.sliceAngle * k + chart.rotationAngle, point)
                    Utils.getPosition(center, r, chart.sliceAngle * (k + 1) + chart.rotationAngle, next)
                    c.drawLine(point.x, point.y, next.x, next.y, mWebPaint)
                }
            }
            mWebPaint.pathEffect = null
            MPPointF.recycleInstance(point)
            MPPointF.recycleInstance(next)
            // The centre from centerOffsets is a pooled instance as well, so it is returned here.
            MPPointF.recycleInstance(center)
        }
    }

    /**
     * 按触摸到的label查找高亮
     */
    private inner class LabelHighlighter : RadarHighlighter(this@CustomRadarChart) {
        override fun getHighlight(x: Float, y: Float): Highlight? {
            // Labels lie outside the web, so taps inside the radius never produce a highlight.
            if (mChart.distanceToCenter(x, y) >=
                mChart.radius
            ) {
                val sliceIndex: Int = getSliceIndexAt(x, y)
                // Rejects a miss (-1) and any index past the largest data set's entry count.
                if (sliceIndex < 0 || sliceIndex >= mChart.data
                        .maxEntryCountSet.entryCount
                ) {
                    return null
                }

                return getClosestHighlight(sliceIndex, x, y)
            }
            return null
        }
    }
}
