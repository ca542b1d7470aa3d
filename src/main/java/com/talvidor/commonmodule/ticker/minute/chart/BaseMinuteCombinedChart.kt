/*
 * Computes a horizontal zoom and scroll target for a minute chart, then applies it on the next
 * draw. setZoom runs under a lock and records the data count, page width, target scale and target
 * x value. It raises needZoom, and also needReset when a reset is requested, the user has not
 * touched the chart, or no range is available. applyZoom runs from beforeDraw and consumes those
 * flags: it rebuilds the queued matrix, scales it, translates it to the target point, and hands it
 * to the viewport and the touch listener. The touched flag is set through setTouched and cleared
 * in resetState.
 */
package com.talvidor.commonmodule.ticker.minute.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.util.Log
import com.github.mikephil.charting.components.YAxis
import com.talvidor.financechats.uschart.calc.ChartCalc
import com.talvidor.financechats.uschart.touch.UsChartTouchListener
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.v3.chart.touch.TouchListener
import com.talvidor.financechats.views.BaseCombinedChartView
import kotlin.math.max

open class BaseMinuteCombinedChart(context: Context?, attrs: AttributeSet?) :
    BaseCombinedChartView(context, attrs) {

    /**
     * Set by setZoom and consumed once by applyZoom, which then clears both the queued matrix and
     * the viewport touch matrix before zooming.
     */
    private var needReset = false
    private var needZoom = false
    private var zoomScaleX = 0f
    private var toXValue = 0f
    /**
     * Stays null until the first setZoom, so getMinSpacing falls back to 10 before that.
     */
    private var mDataCount: Int? = null
    private var mTouched = false
    private var testSymbol: String? = null
    private var pendingPageWidth: Float = 0f
    /**
     * Reused across calls and cleared only on a reset, so without a reset each new zoom and
     * translate builds on the previous one.
     */
    private var queuedZoom: Matrix = Matrix()

    private var mPoint = FloatArray(2)

    protected fun setTouched(touched: Boolean) {
        mTouched = touched
    }

    override fun resetState() {
        super.resetState()
        mTouched = false
    }

    override fun beforeDraw(canvas: Canvas) {
        super.beforeDraw(canvas)
        applyZoom()
    }

    @Synchronized
    protected fun setZoom(dataCount: Int, pageWidth: Float,
                          yRasterCount: Float, needReset: Boolean,
                          showClosePrice: Boolean, testSymbol: String?,
                          needCenterMode: Boolean) {
        this.mDataCount = dataCount
        this.testSymbol = testSymbol
        // The width is floored at 10 because applyZoom divides by it; for example, 0 becomes 10.
        this.pendingPageWidth = Math.max(pageWidth, 10f)
        needZoom = true
        var scaleX = this.scaleX
        val newTotalXRange = getPixelX(dataCount)
        var newOffsetX = xTouchOffset
        var reset = false
        val toXValue: Float
        val addXRange: Float
        // On an explicit reset or before any touch, the target is the last data index at scale 1,
        // and the scale is refit below.
        if(needReset || mTouched == false) {
            toXValue = dataCount.toFloat()
            scaleX = 1f
            addXRange = 0f
            reset = true
        } else {
            addXRange = getXRange()
            toXValue = getVisibleCenterX()
            // A zero range cannot serve as the divisor below, so it is handled as a reset.
            if (addXRange == 0f) {
                reset = true
            }
        }

        val newScale: Float
        val toXDataValue: Float
        if(!reset) {
            // This keeps the user's current range: the scale is the new total divided by that
            // range.
            newScale = newTotalXRange / addXRange
            val newVisibleXRange = newTotalXRange - addXRange
            toXDataValue = toXValue + newVisibleXRange + ChartCalc.getExtraXValue(this, newVisibleXRange)
        } else  {
            val pointWidth = ChartUtils.dp2px(5F)

            val totalXRange = getPixelX(dataCount)
            // For example, without the close price, with 100 points and a page width of 300: the
            // total is 2990 and the scale is about 9.97; with a current scaleX of 2 it becomes
            // about 4.98.
            var scale = if (showClosePrice) {
                // 计算当前数据的宽度除以控件宽度
                max(1.0, (totalXRange * pointWidth).toDouble() / viewPortHandler.getChartWidth()).toFloat()
            } else {
                max(1f, totalXRange / pageWidth)
            }
            if (scaleX != 0f) {
                scale /= scaleX
            }
            newScale = scale
            // The visible range is capped at 1445 units, whatever the scale.
            val visibleXRange = Math.min(newTotalXRange / newScale, 1445f)
            toXDataValue = calculateToXValue(dataCount, yRasterCount, visibleXRange, showClosePrice)
            // The offset is taken from the visible range minus up to 10 points, fewer when there
            // is less data.
            newOffsetX = ChartCalc.getTouchOffset(visibleXRange - Math.min(10, dataCount))
        }

        // Center mode overrides the computed target with the midpoint; for example, 120 points
        // give 60.
        val finalToXValue = if(needCenterMode) {
            dataCount / 2f
        } else {
            toXDataValue
        }
        this.needReset = reset
        this.zoomScaleX = newScale
        this.toXValue = finalToXValue
        xTouchOffset = newOffsetX
    }


    // data count plus a fixed padding
    private fun getPixelX(xPosition: Int): Float {
        return (xPosition + 2890).toFloat()
    }

    private fun applyZoom() {
        // With nothing pending, each draw returns here at once.
        if (!needReset && !needZoom) {
            return
        }
        val m = queuedZoom
        if(needReset) {
            //所有附带缩放和偏移的的状态全都清空，回到起始状态，再重新计算，
            m.reset()
            viewPortHandler.isInBounds(1f, 1f)
            needReset = false
            viewPortHandler.getMatrixTouch().reset()
        }

        if(needZoom) {
            // The scale limits are derived from the x axis range, so they follow the data that is
            // loaded.
            viewPortHandler.setMinMaxScaleX(xAxis.mAxisRange / 1445f, xAxis.mAxisRange / 5f)

            viewPortHandler.zoom(zoomScaleX, 1f, m)

            viewPortHandler.refresh(m, this, false);

            // These are the visible y and x spans in value units; mPoint becomes the pixel of the
            // left edge of a window centred on toXValue.
            val y = getAxis(YAxis.AxisDependency.RIGHT).mAxisRange / viewPortHandler.getScaleY()

            val r = xAxis.mAxisRange / viewPortHandler.getScaleX()

            prepareValuePxMatrix()
            prepareOffsetMatrix()
            mPoint[0] = toXValue - r / 2
            mPoint[1] = y/2 + 0f
            getTransformer(YAxis.AxisDependency.RIGHT).pointValuesToPixel(mPoint)

            // The content edges are set in units of the viewport width divided by the page width.
            val unitWidth = viewPortHandler.contentWidth() / pendingPageWidth
            viewPortHandler.setContentRight(xTouchOffset * unitWidth)
            viewPortHandler.setContentLeft(-unitWidth * 1444.5f)
            if (testSymbol != null) {
                Log.i("DEVUSER_XDDD_TAG", "setZoom: " + " SYMBOL: " + testSymbol + "    visibleXRange: " + visibleXRange + "  pageWidth: " + pendingPageWidth);
            }
            viewPortHandler.translate(mPoint, m)
            val listener = touchListener
            // The touch listener gets the same matrix, so later drags start from the applied zoom.
            if(listener is UsChartTouchListener) {
                listener.updateMatrix(m)
            }
            viewPortHandler.refresh(m, this, false);

            this.applyExtraMatrix()
            needZoom = false
        }
    }


    override fun getTouchListener(): TouchListener {
        // Each call builds a new listener around the current touch matrix.
        return UsChartTouchListener(this, viewPortHandler.getMatrixTouch(), 3f)
    }


    override fun getMinSpacing(visibleXRange: Float): Float {
        // For example, 4 points give 10, 50 give 50, and a null count gives 10.
        return mDataCount?.coerceAtLeast(10)?.toFloat() ?: 10f
    }

    /**
     * With the close price, 100 points and a range of 40 give 100−20−0.5 = 79.5, while 30 points
     * give 30−(30−20)−0.5 = 19.5. Without it, and with a yRasterCount of 240, 100 points give
     * 100−(240−20)−0.5 = −120.5.
     */
    open fun calculateToXValue(dataCount: Int, yRasterCount: Float, visibleXRange: Float, showClosePrice: Boolean): Float {
        val count = dataCount.toFloat()
        val toX = if (showClosePrice) {
            if (!(count < visibleXRange)) {
                count - visibleXRange * 0.5f
            } else {
                count - (count - visibleXRange * 0.5f)
            }
        } else {
            count - (yRasterCount - visibleXRange * 0.5f)
        }
        return toX - 0.5f
    }

}
