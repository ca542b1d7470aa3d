/*
 * Draws bubble data as a connected series of points above a dashed grid. For each visible data
 * set, drawData first runs drawLineSeries, which draws segments between consecutive points. These
 * are dashed, or solid with a tinted fill beneath them when icons are enabled. drawDataSet then
 * draws the point circles in the colours the data set provides through HighlightStyle. Both passes
 * reuse pointBuffer, sizeBuffer and mXBounds from the base renderer and recompute them for each
 * data set. drawExtras adds a solid bottom edge and three dashed horizontal lines, and
 * setHighlighted controls whether the outer circle is drawn.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.renderer.BubbleChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.commonmodule.utils.PaintLayerHelper
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.resource.R
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.HighlightStyle
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sqrt

class GridBubbleRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.BubbleDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?
) : BubbleChartRenderer(chart, animator, viewPortHandler) {

    private val textColor = ThemeUtils.resolveThemeColorAlpha(BaseApplication.instance, R.attr.nc313, 5)

    /**
     * Read only in drawDataSet, where it gates the outer circle.
     */
    private var highlighted = false
    private val mFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        mFillPaint.style = Paint.Style.FILL
    }

    fun setHighlighted(highlighted: Boolean) {
        this.highlighted = highlighted
    }

    private val gridPath = Path()
    private val linePath = Path()
    /**
     * Created without a paint, then used to save and restore strokePaint around its width change
     * in drawExtras.
     */
    private val paintHelper = PaintLayerHelper(null)

    private val strokePaint: Paint
    private val strokeColor: Int

    private val connectorPaint: Paint
    private val gridPaint: Paint
    /**
     * outerFillPaint and innerFillPaint take their colours from each HighlightStyle data set. A
     * data set that gives no colour leaves the previous colour in place.
     */
    private var outerFillPaint: Paint
    private var innerFillPaint: Paint
    /**
     * Holds the next entry's position, first as values and then as pixels, while a segment is
     * drawn.
     */
    private var tempPoint = FloatArray(2)
    /**
     * Collects the area under the series across a single drawLineSeries call. It is reset at the
     * start of each call.
     */
    private val fillPath = Path()

    init {
        strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        strokePaint.style = Paint.Style.STROKE
        strokeColor = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.zx006)
        strokePaint.strokeWidth = Utils.convertDpToPixel(0.5f)
        strokePaint.color = strokeColor

        connectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        connectorPaint.style = Paint.Style.STROKE
        connectorPaint.strokeWidth = Utils.convertDpToPixel(1f)

        gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        gridPaint.color = ThemeUtils.resolveThemeColor(BaseApplication.instance, R.attr.zx006)
        gridPaint.style = Paint.Style.STROKE
        gridPaint.pathEffect = DashPathEffect(
            floatArrayOf(
                Utils.convertDpToPixel(4f),
                Utils.convertDpToPixel(2f)
            ), 0f
        )
        gridPaint.strokeWidth = Utils.convertDpToPixel(0.5f)

        outerFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        outerFillPaint.style = Paint.Style.FILL

        innerFillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        innerFillPaint.style = Paint.Style.FILL
    }

    /**
     * Runs because isDrawExtrasEnabled returns true.
     */
    override fun drawExtras(canvas: Canvas) {
        super.drawExtras(canvas)

        val contentRect = mViewPortHandler.getContentRect() ?: return
        paintHelper.save(strokePaint)
        // The bottom edge is drawn at 1dp. The restore returns strokePaint to its 0.5dp width.
        strokePaint.strokeWidth = dpToFloat(1)
        // 底边
        canvas.drawLine(
            contentRect.left,
            contentRect.bottom,
            contentRect.right,
            contentRect.bottom,
            strokePaint
        )
        paintHelper.restore(strokePaint)

        // dashed grid lines at 1/15, 6/15 and 11/15 of the content height
        val ratioTotal = 15f

        // 最上
        gridPath.reset()
        // With top 0 and height 300, the three lines fall at 20, 120 and 220. toInt drops
        // fractions so each line lands on a whole pixel.
        val y1 = (contentRect.top + contentRect.height() / ratioTotal).toInt().toFloat()
        gridPath.moveTo(contentRect.left, y1)
        gridPath.lineTo(contentRect.right, y1)
        canvas.drawPath(gridPath, gridPaint)

        // 中线上
        gridPath.reset()
        val y2 = (contentRect.top + contentRect.height() / ratioTotal * 6).toInt().toFloat()
        gridPath.moveTo(contentRect.left, y2)
        gridPath.lineTo(contentRect.right, y2)
        canvas.drawPath(gridPath, gridPaint)

        // 中线下
        gridPath.reset()
        val y3 = (contentRect.top + contentRect.height() / ratioTotal * 11).toInt().toFloat()
        gridPath.moveTo(contentRect.left, y3)
        gridPath.lineTo(contentRect.right, y3)
        canvas.drawPath(gridPath, gridPaint)
    }

    /**
     * When normalizing, the diameter grows with the square root of value over entrySize, which
     * here is the data set's largest size. Value 25, entrySize 100 and maxSize 80 give sqrt(0.25)
     * * 80 = 40. An entrySize of 0 gives the full maxSize, and without normalizing the raw value
     * is returned.
     */
    override fun getShapeSize(value: Float, entrySize: Float, maxSize: Float, isNormalize: Boolean): Float {
        var value = value
        if (isNormalize) {
            value = if (entrySize == 0f) {
                1f
            } else {
                sqrt((value / entrySize).toDouble()).toFloat()
            }
        }
        return if (isNormalize) value * maxSize else value
    }

    /**
     * All segments are drawn before any circles, so the circles cover the line ends. An exception
     * while drawing one set's segments is printed and skipped, and that set's circles are still
     * drawn.
     */
    override fun drawData(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        val bubbleData = mChart.bubbleData
        for (dataSet in bubbleData.getDataSets()) {
            if (!dataSet.isVisible()) continue
            try {
                drawLineSeries(canvas, dataSet)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        for (dataSet in bubbleData.getDataSets()) {
            if (dataSet.isVisible()) {
                drawDataSet(canvas, dataSet)
            }
        }
    }

    override fun isDrawExtrasEnabled(): Boolean {
        return true
    }

    protected override fun drawDataSet(canvas: Canvas, dataSet: com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet) {
        // Data sets that do not implement HighlightStyle get null widths, so none of the circles
        // below are drawn for them.
        val highlightedDataSet = if (dataSet is HighlightStyle) dataSet else null
        val strokeWidth = highlightedDataSet?.highlightStrokeWidth
        val highlightWidth = highlightedDataSet?.highlightWidth
        highlightedDataSet?.highlightStrokeColor?.let {
            outerFillPaint.color = it
        }
        highlightedDataSet?.highlightColor?.let {
            innerFillPaint.color = it
        }

        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        val phaseY = mAnimator.phaseY

        mXBounds.set(mChart, dataSet)

        // Converting x values 0 and 1 gives the pixel width of one x unit, which becomes maxSize.
        sizeBuffer[0] = 0f
        sizeBuffer[2] = 1f
        trans.pointValuesToPixel(sizeBuffer)

        val normalizeSize = dataSet.isNormalizeSizeEnabled()
        val maxSize = abs(sizeBuffer[2] - sizeBuffer[0])
        // 该线性图表在当前view上占的高度 0-100 占 100 高度，bubble高度最大不超过 上述
        val allMaxSize = min(abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()), maxSize)

        // The range is inclusive, so min + range is also drawn.
        for (dataIndex in mXBounds.min..mXBounds.range + mXBounds.min) {
            val entry = dataSet.getEntryForIndex(dataIndex)

            var y = entry.getY()

            pointBuffer[0] = entry.getX()
            pointBuffer[1] = y * phaseY
            trans.pointValuesToPixel(pointBuffer)

            val r = getShapeSize(entry.getSize(), dataSet.getMaxSize(), allMaxSize, normalizeSize) / 2f

            // Points whose circle lies outside the content area are skipped. The first point past
            // the right edge ends the loop.
            if (!mViewPortHandler.isInBoundsTop(pointBuffer[1] + r)) continue
            if (!mViewPortHandler.isInBoundsBottom(pointBuffer[1] - r)) continue
            if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0] + r)) continue
            if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - r)) break

            // The colour is chosen by the entry's x value truncated to Int, not by its position in
            // the set.
            val color = dataSet.getColor(entry.getX().toInt())

            mRenderPaint.color = color

            // draw the circle
            if (highlightWidth != null) {
                // Both filled circles use innerFillPaint, so the larger of highlightWidth and r
                // sets the visible size.
                canvas.drawCircle(pointBuffer[0], pointBuffer[1], highlightWidth, innerFillPaint)
                canvas.drawCircle(pointBuffer[0], pointBuffer[1], r, innerFillPaint)
            }

            // Drawn only after setHighlighted(true) and when the data set gives a stroke width. It
            // is painted after, and over, the inner circles.
            if (this.highlighted && strokeWidth != null) {
                canvas.drawCircle(pointBuffer[0], pointBuffer[1], strokeWidth, outerFillPaint)
            }
        }
    }

    /**
     * Draws the segments from each entry to the next one. Segment colour comes from the starting
     * entry, and the bounds checks use only the starting point.
     */
    protected fun drawLineSeries(canvas: Canvas, dataSet: com.github.mikephil.charting.interfaces.datasets.IBubbleDataSet) {
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        val phaseY = mAnimator.phaseY

        sizeBuffer[0] = 0f
        sizeBuffer[2] = 1f
        trans.pointValuesToPixel(sizeBuffer)

        val maxSize = abs(sizeBuffer[2] - sizeBuffer[0])
        // 该线性图表在当前view上占的高度 0-100 占 100 高度，bubble高度最大不超过 上述
        val allMaxSize = abs(mViewPortHandler.contentBottom() - mViewPortHandler.contentTop()).coerceAtMost(maxSize)

        val normalizeSize = dataSet.isNormalizeSizeEnabled()
        mXBounds.set(mChart, dataSet)
        fillPath.reset()
        // The loop stops one index early, so every index has a next entry to connect to.
        for (dataIndex in mXBounds.min until mXBounds.range + mXBounds.min) {
            var entry = dataSet.getEntryForIndex(dataIndex)
            var nextEntry = dataSet.getEntryForIndex(dataIndex + 1)

            pointBuffer[0] = entry.getX()
            pointBuffer[1] = entry.getY() * phaseY
            tempPoint[0] = nextEntry.getX()
            tempPoint[1] = nextEntry.getY() * phaseY

            trans.pointValuesToPixel(pointBuffer)
            trans.pointValuesToPixel(tempPoint)

            val r = getShapeSize(entry.getSize(), dataSet.getMaxSize(), allMaxSize, normalizeSize) / 2f

            if (!mViewPortHandler.isInBoundsTop(pointBuffer[1] + r)) continue
            if (!mViewPortHandler.isInBoundsBottom(pointBuffer[1] - r)) continue
            if (!mViewPortHandler.isInBoundsLeft(pointBuffer[0] + r)) continue
            if (!mViewPortHandler.isInBoundsRight(pointBuffer[0] - r)) break

            val color = dataSet.getColor(entry.getX().toInt())
            connectorPaint.color = color

            // draw the connector
            if (!dataSet.isDrawIconsEnabled()) {
                connectorPaint.pathEffect = DashPathEffect(
                    floatArrayOf(
                        Utils.convertDpToPixel(4f),
                        Utils.convertDpToPixel(2f)
                    ), 0f
                )
            } else {
                connectorPaint.pathEffect = null

                // The fill outline starts at t.i() below the first drawn point.
                if (fillPath.isEmpty) {
                    fillPath.moveTo(pointBuffer[0], mViewPortHandler.contentBottom())
                }

                fillPath.lineTo(pointBuffer[0], pointBuffer[1])

                // At the last segment the path runs to the final point, drops to the content
                // bottom and closes.
                if (dataIndex == mXBounds.min + mXBounds.range - 1) {
                    fillPath.lineTo(tempPoint[0], tempPoint[1])
                    fillPath.lineTo(tempPoint[0], mViewPortHandler.contentBottom())
                    fillPath.close()
                }
            }

            linePath.reset()
            linePath.moveTo(pointBuffer[0], pointBuffer[1])
            linePath.lineTo(tempPoint[0], tempPoint[1])
            // The style is set back to STROKE for each segment because the fill step below leaves
            // it as FILL.
            connectorPaint.style = Paint.Style.STROKE
            canvas.drawPath(linePath, connectorPaint)
        }

        // Clips to fillPath and floods it with the last segment's colour at 8% alpha. When
        // fillPath stayed empty, the clip is empty and nothing is filled.
        val saveId = canvas.save()
        canvas.clipPath(fillPath)
        connectorPaint.style = Paint.Style.FILL
        canvas.drawColor(ColorUtils.applyAlpha(0.08f, connectorPaint.color))
        canvas.restoreToCount(saveId)
    }
}
