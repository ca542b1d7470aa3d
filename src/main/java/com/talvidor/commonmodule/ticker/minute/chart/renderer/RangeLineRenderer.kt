/*
 * Extends the library line renderer in two ways. drawLinear draws one straight segment per visible
 * entry: it packs the segments into mLineBuffer as x,y pairs in data units, converts them to
 * pixels in one transform call and draws them with a single drawLines call. drawExtras adds range
 * shading and dashed separators from each data set's line ranges, as the candle renderer does.
 * Both paths share mRenderPaint and mXBounds, so each one sets the paint style it needs before
 * drawing.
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

class RangeLineRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
) : com.github.mikephil.charting.renderer.LineChartRenderer(chart, animator, viewPortHandler) {
    /**
     * A buffer of x,y pairs for pixel conversion, created on the first drawRangeBands call; only
     * the x slots are read after conversion.
     */
    private var coords: FloatArray? = null
    private val path = Path()

    override fun drawLinear(canvas: Canvas?, dataSet: com.github.mikephil.charting.interfaces.datasets.ILineDataSet?) {
        // A null data set counts as zero entries.
        val entryCount = dataSet?.getEntryCount() ?: 0
        val trans = mChart.getTransformer(dataSet?.getAxisDependency())
        val phaseY = super.mAnimator.phaseY

        mRenderPaint.style = Paint.Style.STROKE

        // When the line is dashed, lines go to mBitmapCanvas instead of the given canvas.
        val canvasTemp: Canvas? = if (dataSet != null && dataSet.isDashedLineEnabled()) mBitmapCanvas else canvas

        // The bounds give the first visible index, min, and a span, range, so the loop below
        // visits range + 1 entries.
        mXBounds.set(mChart, dataSet)

        // The fill is drawn before the line so the line lies on top of it.
        if (dataSet != null && dataSet.isDrawFilledEnabled() && entryCount > 0) {
            drawLinearFill(canvas, dataSet, trans, mXBounds)
        }

        // The buffer is replaced only when too small. Example: 10 entries need 40 floats, and a
        // smaller buffer is replaced with one of 80.
        if (mLineBuffer.size < Math.max(entryCount * 2, 2) * 2) mLineBuffer =
            FloatArray(Math.max(entryCount * 2, 2) * 4)

        if (dataSet?.getEntryForIndex(mXBounds.min) != null) {
            var j = 0
            // each segment joins the previous entry to the current one
            for (x in mXBounds.min..mXBounds.min + mXBounds.range) {
                // At index 0 the previous entry is the entry itself, which gives a zero-length
                // first segment. Elsewhere e1 is entry x - 1, which can lie just left of the
                // visible bounds.
                val e1 = dataSet?.getEntryForIndex(if (x == 0) 0 else x - 1)
                val e2 = dataSet?.getEntryForIndex(x)

                // A missing entry writes nothing to the buffer, so the segments after it shift
                // down.
                if (e1 == null || e2 == null) continue

                mLineBuffer[j++] = e1!!.getX()
                // Y is scaled by the animation phase, so the line rises from y = 0 as phaseY goes
                // toward 1.
                mLineBuffer[j++] = e1.getY() * phaseY
                mLineBuffer[j++] = e2!!.getX()
                mLineBuffer[j++] = e2!!.getY() * phaseY
            }

            if (j > 0) {
                trans.pointValuesToPixel(mLineBuffer)

                // The float count comes from the visible range. With range 4 it is 20 floats,
                // which is five segments of four values each.
                val size = Math.max((mXBounds.range + 1) * 2, 2) * 2
                mRenderPaint.color = dataSet?.getColor() ?: Color.BLACK
                canvasTemp?.drawLines(mLineBuffer, 0, size, mRenderPaint)
            }
        }
        // Any path effect left on the paint is cleared before returning.
        mRenderPaint.pathEffect = null
    }

    override fun drawExtras(canvas: Canvas?) {
        // Nothing is drawn without a chart or line data; each visible LineDataSet gets its own
        // bands.
        if (mChart == null) return
        val lineData = mChart.lineData
        if (lineData?.getDataSets() == null) return

        for (dataSet in lineData.getDataSets()) {
            if (dataSet.isVisible() && dataSet is LineDataSet) {
                drawRangeBands(canvas, dataSet)
            }
        }
    }

    private fun drawRangeBands(canvas: Canvas?, dataSet: LineDataSet) {
        val markers = dataSet.getLineRanges()
        // An empty range list or data set returns early, so the lookups by index below always read
        // from a set that has entries.
        if (markers.isNullOrEmpty() || dataSet.getEntryCount() == 0) return

        if (coords == null) coords = FloatArray(4)
        mXBounds.set(mChart, dataSet)
        val firstVisible = dataSet.getEntryForIndex(mXBounds.min)
        val trans = mChart.getTransformer(dataSet.getAxisDependency())

        // fill the background behind each run of visible entries that falls into a range
        firstVisible?.let {
            mXBounds.set(mChart, dataSet)
            mRenderPaint.style = Paint.Style.FILL
            mRenderPaint.strokeWidth = 10f
            val contentRect = mViewPortHandler.getContentRect()
            val top = contentRect.top
            val bottom = contentRect.bottom
            var defaultColor = Color.GRAY

            // These two values come from the first and last visible entries and are passed
            // unchanged to every findRange call in the loop.
            val bullBearBreak = ChartCalc.findStartIndex(dataSet.getEntryForIndex(mXBounds.min), markers)
            val landing = ChartCalc.findEndIndex(dataSet.getEntryForIndex(mXBounds.min + mXBounds.range), markers)

            var drawing = false
            // Int.MAX_VALUE as a float marks an edge that is not yet set; the checks below draw
            // only once both edges are real.
            var startX = Int.MAX_VALUE.toFloat()
            var endX = Int.MAX_VALUE.toFloat()
            // Example: indices 5 to 9 with matches at 6, 7 and 8 and none at 9 produce one band
            // from the x of entry 6 to the x of entry 8, colored by the range matched at entry 8.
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
                        mRenderPaint.color = defaultColor
                        // The rectangle is cut to the content area so a band running off screen
                        // stops at the chart edge.
                        if (coords!![0] < mViewPortHandler.contentLeft()) coords!![0] = mViewPortHandler.contentLeft()
                        if (coords!![2] > mViewPortHandler.contentRight()) coords!![2] = mViewPortHandler.contentRight()
                        canvas?.drawRect(coords!![0], top, coords!![2], bottom, mRenderPaint)
                    }
                }
            }
            // A run that is still open at the last visible entry is drawn here, because no
            // unmatched entry closed it.
            if (drawing && startX != Int.MAX_VALUE.toFloat() && endX != Int.MAX_VALUE.toFloat()) {
                coords!![0] = startX
                coords!![2] = endX
                trans.pointValuesToPixel(coords)
                mRenderPaint.color = defaultColor
                if (coords!![0] < mViewPortHandler.contentLeft()) coords!![0] = mViewPortHandler.contentLeft()
                if (coords!![2] > mViewPortHandler.contentRight()) coords!![2] = mViewPortHandler.contentRight()
                canvas?.drawRect(coords!![0], top, coords!![2], bottom, mRenderPaint)
            }
        }

        // dashed separator where a range starts close to the end of the previous one
        val PAD_OFF = 3f
        val entryXs = ArrayList<Float>()
        var prevEndX = 0f
        // Example: ranges ending at 50 and then starting at 53 give 3 <= 3, so 50 is recorded as a
        // separator. A prevEndX of 0 counts as having no previous range, so the first marker never
        // adds one.
        for (marker in markers) {
            if (prevEndX != 0f && (marker.start - prevEndX <= PAD_OFF)) {
                entryXs.add(prevEndX)
            }
            prevEndX = marker.end
        }

        // Switches the shared paint to 0.8 dp dashed strokes in the configured range-line color.
        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.strokeWidth = com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.8f)
        mRenderPaint.color = ChartSettings.getInstance().globalColorConfig.rangeBgColorLine.value
        mRenderPaint.pathEffect = dashEffect
        path.reset()

        for (value in entryXs) {
            if (value < mXBounds.min || value > mXBounds.min + mXBounds.range) continue

            coords!![0] = value
            // Only coords[0] is used after the conversion, because each separator spans the whole
            // content height.
            trans.pointValuesToPixel(coords)

            // Each line runs from 3 dp above the content bottom up to the content top; the path is
            // reset after each draw so no separator is stroked twice.
            path.moveTo(coords!![0], mViewPortHandler.contentBottom() - com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f))
            path.lineTo(coords!![0], mViewPortHandler.contentTop())
            canvas?.drawPath(path, mRenderPaint)
            path.reset()
        }
    }

    /**
     * Dashes of 3 dp followed by gaps of 4 dp, starting at phase 0, built once for each renderer
     * instance.
     */
    private val dashEffect: PathEffect = DashPathEffect(
        floatArrayOf(com.github.mikephil.charting.utils.Utils.convertDpToPixel(3f), com.github.mikephil.charting.utils.Utils.convertDpToPixel(4f)),
        0f)
}
