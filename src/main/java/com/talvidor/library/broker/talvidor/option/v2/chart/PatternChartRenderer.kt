/*
 * Draws option-strategy line data as dotted area fills plus a thin centre line. The base
 * drawDataSet sends linear data sets to drawLinear, which here only fills. Each
 * OptionStrategyDataSet segment is clipped above or below the x-axis band by its sign, turned into
 * a pixel path and filled with a cached dot-pattern bitmap clipped to that path, or with a solid
 * colour when path clipping is unavailable. The centre line is then drawn as a horizontal Bézier
 * onto the offscreen bitmap, which is cleared at the start of each pass and copied onto the canvas
 * last, and value labels are never drawn.
 */
package com.talvidor.library.broker.talvidor.option.v2.chart

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.broker.talvidor.option.chart.OptionChartXAxisRenderer
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyCombinedData
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyDataSet
import com.talvidor.library.broker.talvidor.option.v2.chart.data.OptionStrategyLegSegment
import java.lang.ref.WeakReference

/**
 * (极简期权)策略带图案渲染器
 *
 */
class PatternChartRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider,
    animator: ChartAnimator?,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {
    /**
     * Keyed by the final ARGB fill colour; weak references let unused pattern bitmaps be
     * collected, and they are rebuilt on demand.
     */
    private val bitmapCache: SparseArray<WeakReference<Bitmap>> = SparseArray(2)
    private val bitmapPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Stroke width for the centre line only.
     */
    private var strokeWidth: Float = com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.5f)
    private var circleRadius: Float = 0f
    private var circleSpacing: Float = 0f
    private var patternOffset: Float = 0f

    init {
        bitmapPaint.style = Paint.Style.FILL
        circleRadius = com.github.mikephil.charting.utils.Utils.convertDpToPixel(0.7f)
        // Centre-to-centre dot distance of four radii, which leaves a gap of two radii between
        // dots.
        circleSpacing = circleRadius * 4
    }

    /**
     * Kotlin != calls equals, so this compares the chart this renderer was created with against
     * other.
     */
    fun isDifferentChart(other: CombinedChart): Boolean {
        return mChart != other
    }

    override fun drawData(canvas: Canvas?) {
        if (canvas == null) return
        // Must run first, because the centre line is drawn onto mBitmapCanvas, which this prepares
        // and clears.
        ensureBitmapCache()
        with(mChart.lineData) {
            for (set in getDataSets()) {
                if (set.isVisible()) {
                    drawDataSet(canvas, set)
                }
            }
        }
        drawCenterLine()
        val bitmap = mDrawBitmap.get()
        if (bitmap != null) {
            // The offscreen bitmap holding the centre line is copied at the origin after the
            // fills, so the line sits above them.
            canvas.drawBitmap(bitmap, 0f, 0f, mRenderPaint)
        }
    }

    private fun ensureBitmapCache() {
        val viewPortHandler = this.mViewPortHandler ?: return
        val width = viewPortHandler.getChartWidth().toInt()
        val height = viewPortHandler.getChartHeight().toInt()
        // 如果宽高没有变化，可以直接复用不用重新创建
        if (mDrawBitmap == null || mDrawBitmap.get()?.width != width || mDrawBitmap.get()?.height != height) {
            // A zero-sized chart gets no new bitmap.
            if (width <= 0 || height <= 0) {
                return
            }
            var metrics: DisplayMetrics? = null
            if (mChart is View) {
                metrics = (mChart as View).resources.displayMetrics
            }
            val bitmap = Bitmap.createBitmap(metrics, width, height, Bitmap.Config.ARGB_8888)
            mDrawBitmap = WeakReference(bitmap)
            mBitmapCanvas = Canvas(bitmap)
        }
        // Cleared each pass so lines from the previous frame do not remain.
        mDrawBitmap.get()?.eraseColor(Color.TRANSPARENT)
    }

    /**
     * 绘制中轴线
     */
    private fun drawCenterLine() {
        // Only OptionStrategyCombinedData with a centre-line group draws a line, using that
        // group's first data set.
        val data = mChart?.data as? OptionStrategyCombinedData ?: return
        val group = data.centerLineGroup ?: return
        val legs = group.getDataSetByIndex(0) ?: return
        // 绘制CenterLine
        mRenderPaint.strokeWidth = strokeWidth
        // The data set goes through the base horizontal-Bézier routine whatever its own mode
        // setting is.
        drawHorizontalBezier(legs)
    }

    override fun drawLinear(canvas: Canvas?, dataSet: ILineDataSet) {
        val chart = mChart ?: return
        val trans = chart.getTransformer(dataSet.getAxisDependency())
        // Limits the bounds to the entries currently visible before filling.
        mXBounds.set(
            chart as com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider,
            dataSet as com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet<*>
        )
        // Only data sets with fill enabled are drawn.
        if (dataSet.isDrawFilledEnabled()) {
            drawLinearFill(canvas, dataSet, trans, mXBounds)
        }
    }

    override fun drawLinearFill(
        canvas: Canvas?,
        dataSet: ILineDataSet?,
        trans: com.github.mikephil.charting.utils.Transformer?,
        pointGroup: com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer.XBounds?
    ) {
        canvas ?: return
        trans ?: return
        // The chart's context, when the chart is a View, is used only to choose the fill colour.
        val context = if (mChart is View) (mChart as View).context else null
        val mLineBuffer = mGenerateFilledPathBuffer
        if (dataSet is OptionStrategyDataSet) {
            // 找到绘图的x区域
            var rect: RectF? = null
            // The x-axis band rectangle comes only from an OptionChartXAxisRenderer; otherwise
            // rect stays null and segments are clipped to the whole content area.
            if (mChart is BarLineChartBase<*>) {
                val barLineChart = mChart as? BarLineChartBase<*>
                val xRender = barLineChart?.rendererXAxis as? OptionChartXAxisRenderer
                if (xRender != null) {
                    rect = xRender.axisArea
                }
            }
            val strategyDataSet = dataSet as OptionStrategyDataSet
            // Each segment is drawn separately with its own clip and colour, reusing the shared
            // fill path buffer.
            for (segment in strategyDataSet.getLineSegmentList()) {
                drawSegment(context, canvas, trans, mLineBuffer, segment, rect, strategyDataSet)
            }
        }
    }

    /**
     * @param drawArea x轴绘图区域
     */
    private fun drawSegment(
        context: Context?, canvas: Canvas, trans: com.github.mikephil.charting.utils.Transformer,
        mLineBuffer: Path, segment: OptionStrategyLegSegment?,
        drawArea: RectF?, strategyDataSet: OptionStrategyDataSet
    ) {
        segment ?: return
        val clip = canvas.save()
        val rect = RectF(mViewPortHandler.getContentRect())
        if (drawArea != null) {
            // Positive segments are limited to the area above the axis band and others to the area
            // below it, so fills stay off the axis band.
            if (segment.isPositive) {
                rect.bottom = drawArea.top
            } else {
                rect.top = drawArea.bottom
            }
        }
        canvas.clipRect(rect)
        // The path is built in value coordinates with no offset, then mapped to pixels by the
        // transformer.
        segment.buildPath(mLineBuffer, 0f, 0f)
        trans.pathValueToPixel(mLineBuffer)
        // The colour depends only on the segment's sign.
        val fillColor = ColorUtils.getChangeColor(context, if (segment.isPositive) 1 else -1)
        drawFilledPath(canvas, mLineBuffer, fillColor, strategyDataSet.getFillAlpha())
        // Restores the clip set for this segment, so the next segment starts from the unclipped
        // canvas.
        canvas.restoreToCount(clip)
    }

    override fun drawFilledPath(canvas: Canvas, path: Path?, baseColor: Int, alpha: Int) {
        if(path == null) {
            return
        }
        // Replaces the alpha byte of baseColor; e.g. 0xFF112233 with alpha 128 gives 0x80112233,
        // and this combined colour is also the cache key.
        val color = (baseColor and 0xffffff) or (alpha shl 24)
        if (clipPathSupported(canvas)) {
            val state = canvas.save()
            // The pattern bitmap covers the whole chart, and clipping to the path keeps only the
            // dots inside the filled area.
            canvas.clipPath(path)
            val bitmap = getPatternBitmap(color) ?: return
            val point = mChart.getTransformer(YAxis.AxisDependency.LEFT)
                .getPixelPointForValues(0f, 0f)
            // Anchors the dots to the pixel x of value 0 so they move with panning; e.g. spacing 8
            // px and x 123 px give offset 3.
            patternOffset = (point.x % circleSpacing).toFloat()
            com.github.mikephil.charting.utils.MPPointF.recycleInstance(point)
            canvas.drawBitmap(bitmap, patternOffset, 0f, bitmapPaint)
            canvas.restoreToCount(state)
        } else {
            // Without path clipping the path gets a solid fill; style and colour are restored
            // afterwards because mRenderPaint is shared with the line drawing.
            val oldStyle = mRenderPaint.style
            val oldColor = mRenderPaint.color
            mRenderPaint.style = Paint.Style.FILL
            mRenderPaint.color = color
            canvas.drawPath(path, mRenderPaint)
            mRenderPaint.color = oldColor
            mRenderPaint.style = oldStyle
        }
    }

    private fun getPatternBitmap(color: Int): Bitmap? {
        var reference = bitmapCache[color]
        // Rebuilt when collected, when narrower than the content width or when shorter than the content height.
        if (reference?.get() == null || !((reference.get()?.width).orElse(0) >= mViewPortHandler.getChartWidth()) ||
            (reference.get()?.height).orElse(0) < mViewPortHandler.getChartHeight().toInt()) {
            val bitmap = createPatternBitmap(bitmapPaint, color)
            reference = WeakReference(bitmap)
            // The rebuilt bitmap replaces the stale entry for that colour.
            bitmapCache.put(color, reference)
        }
        return reference?.get()
    }

    private fun createPatternBitmap(paint: Paint, color: Int): Bitmap {
        // One spacing wider than the chart, so a negative offset of up to one spacing still
        // reaches the right edge; e.g. a 300 px chart with 8 px spacing gives 308 px.
        val width = (mViewPortHandler.getChartWidth() + circleSpacing).toInt()
        val height = mViewPortHandler.getChartHeight().toInt()

        var metrics: DisplayMetrics? = null
        if (mChart is View) {
            metrics = (mChart as View).resources.displayMetrics
        }

        val output = Bitmap.createBitmap(metrics, width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val rect = Rect(0, 0, width, height)
        fillCircles(canvas, rect, color, paint)
        return output
    }

    /**
     * Fill the given rect with the given circle pattern.
     *
     * 在矩形中均匀的填充圆点。
     * @param patternRect the rectangle to fill.
     * @param paint the paint to draw with.
     * @param fillColor the fill color.
     */
    private fun fillCircles(
        canvas: Canvas,
        patternRect: Rect,
        fillColor: Int,
        paint: Paint
    ) {
        if (patternRect.isEmpty) {
            return
        } else {
            paint.color = fillColor
            val width = patternRect.width()
            val height = patternRect.height()
            val left = patternRect.left
            val top = patternRect.top
            var xPosition = 0.0f
            while (xPosition < width) {
                var yPosition = 0.0f
                while (yPosition < height) {
                    // Centres start one radius in from the top-left corner and step by
                    // circleSpacing; e.g. radius 2, spacing 8 and width 20 give x centres 2, 10
                    // and 18.
                    canvas.drawCircle(left + circleRadius + xPosition, top + circleRadius + yPosition, circleRadius, paint)
                    yPosition += circleSpacing
                }
                xPosition += circleSpacing
            }
        }
    }

    /**
     * Left empty so no value labels are drawn over the fills.
     */
    override fun drawValues(canvas: Canvas?) {

    }
}
