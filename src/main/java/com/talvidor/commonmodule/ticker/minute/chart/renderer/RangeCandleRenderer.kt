/*
 * Adds an extra drawing pass to the library candlestick renderer. drawExtras sends each visible
 * CandleDataSet to drawRangeBands, which takes two steps. It first fills full-height rectangles
 * behind runs of visible entries that ChartCalc.findRange places in a range. It then draws dashed
 * vertical lines where a range begins within 3 units of the previous one's end.
 */
package com.talvidor.commonmodule.ticker.minute.chart.renderer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.uschart.calc.ChartCalc

class RangeCandleRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.CandleDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
) : com.github.mikephil.charting.renderer.CandleStickChartRenderer(chart, animator, viewPortHandler) {
    /**
     * Holds x,y pairs for pixel conversion and is created on first use; only the x slots 0 and 2
     * are read after each transform.
     */
    private var coords: FloatArray? = null
    private val path = Path()

    override fun drawExtras(canvas: Canvas) {
        val dataSets = this.mChart?.candleData?.getDataSets() ?: return
        for (dataSet in dataSets) {
            if (dataSet.isVisible() && dataSet is CandleDataSet) {
                drawRangeBands(canvas, dataSet)
            }
        }
    }

    private fun drawRangeBands(canvas: Canvas, dataSet: CandleDataSet) {
        val markers = dataSet.getCandleRanges()
        // An empty range list or data set draws nothing, so the index lookups below always read
        // from a non-empty set.
        if (markers.isNullOrEmpty() || dataSet.getEntryCount() == 0) return

        if (coords == null) coords = FloatArray(4)
        mXBounds.set(mChart, dataSet)
        val firstVisible = dataSet.getEntryForIndex(mXBounds.min)
        val trans = this.mChart.getTransformer(dataSet.getAxisDependency())

        // fill the background behind each run of visible entries that falls into a range
        firstVisible?.let {
            mXBounds.set(mChart, dataSet)
            this.mRenderPaint.style = Paint.Style.FILL
            val contentRect = mViewPortHandler.getContentRect()
            val top = contentRect.top
            val bottom = contentRect.bottom
            var defaultColor = Color.GRAY

            val bullBearBreak = ChartCalc.findStartIndex(dataSet.getEntryForIndex(mXBounds.min), markers)
            val landing = ChartCalc.findEndIndex(dataSet.getEntryForIndex(mXBounds.min + mXBounds.range), markers)

            var drawing = false
            // Int.MAX_VALUE as a float marks an unset edge; a rectangle is drawn only after a run
            // has recorded a real start and end.
            var startX = Int.MAX_VALUE.toFloat()
            var endX = Int.MAX_VALUE.toFloat()
            // The loop covers min through min + range inclusive. Example: matches at x = 2 and 3
            // and none at x = 4 give one rectangle from 2 to 3 when x = 4 is reached, colored by
            // the range of the last match.
            for (i in mXBounds.min..mXBounds.min + mXBounds.range) {
                val x = dataSet.getEntryForIndex(i).x
                val sessionState = ChartCalc.findRange(x, markers, bullBearBreak, landing)
                if (sessionState != null) {
                    defaultColor = sessionState.color
                    if (!drawing) {
                        startX = x
                        endX = x
                        drawing = true
                    } else {
                        endX = x
                    }
                } else if (drawing) {
                    drawing = false
                    if (startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                        coords!![0] = startX
                        coords!![2] = endX
                        trans.pointValuesToPixel(coords)
                        this.mRenderPaint.color = defaultColor
                        // Clamping cuts a band that extends past the content area at the chart
                        // edge.
                        if (coords!![0] < mViewPortHandler.contentLeft()) coords!![0] = mViewPortHandler.contentLeft()
                        if (coords!![2] > mViewPortHandler.contentRight()) coords!![2] = mViewPortHandler.contentRight()
                        canvas.drawRect(coords!![0], top, coords!![2], bottom, this.mRenderPaint)
                    }
                }
            }
            // A run still open at the last visible entry had no unmatched entry to close it, so it
            // is drawn here.
            if (drawing && startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                coords!![0] = startX
                coords!![2] = endX
                trans.pointValuesToPixel(coords)
                this.mRenderPaint.color = defaultColor
                if (coords!![0] < mViewPortHandler.contentLeft()) coords!![0] = mViewPortHandler.contentLeft()
                if (coords!![2] > mViewPortHandler.contentRight()) coords!![2] = mViewPortHandler.contentRight()
                canvas.drawRect(coords!![0], top, coords!![2], bottom, this.mRenderPaint)
            }
        }

        // dashed separator where a range starts close to the end of the previous one
        val PAD_OFF = 3f
        val entryXs = ArrayList<Float>()
        var prevEndX = 0f
        // Example: a range ending at 100 followed by one starting at 102 gives 2 <= 3, so 100 is
        // recorded. A prevEndX of 0 counts as having no previous range, which skips the first
        // marker.
        for (marker in markers) {
            if (prevEndX != 0f && (marker.start - prevEndX <= PAD_OFF)) {
                entryXs.add(prevEndX)
            }
            prevEndX = marker.end
        }

        this.mRenderPaint.style = Paint.Style.STROKE
        this.mRenderPaint.strokeWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.8f)
        this.mRenderPaint.color = ChartSettings.getInstance().globalColorConfig.rangeBgColorLine.value
        this.mRenderPaint.pathEffect = dashEffect
        path.reset()

        for (value in entryXs) {
            if (value < mXBounds.min || value > mXBounds.min + mXBounds.range) continue

            coords!![0] = value
            trans.pointValuesToPixel(coords)

            // Each line runs from 3 dp above the content bottom to the content top; the path is
            // reset after each stroke so every separator is drawn once.
            path.moveTo(coords!![0], mViewPortHandler.contentBottom() - com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f))
            path.lineTo(coords!![0], mViewPortHandler.contentTop())

            canvas.drawPath(path, mRenderPaint)
            path.reset()
        }
        // Only the path effect is cleared; style, width and color stay as the separator pass set
        // them.
        mRenderPaint.pathEffect = null
    }

    /**
     * Dashes of 3 dp followed by gaps of 4 dp, starting at phase 0, built once for each renderer
     * instance.
     */
    private val dashEffect: PathEffect = DashPathEffect(
        floatArrayOf(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f), com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f)),
        0f)
}
