/*
 * Extends the line chart renderer to draw the curve with a vertical gradient fill, an optional
 * horizontal gradient stroke, a value box beside the last point, and a highlight line that ends in
 * a triangle and a two-tone dot. drawDataSet builds the cubic path in value space and gives a copy
 * to fillUnderCurve, which closes it down to the fill line. It then converts the path to pixels
 * and strokes it on the bitmap canvas. Both gradients are built lazily on first use, so colors and
 * yMin/yMax set after the first draw no longer change them.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineScatterCandleRadarDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

/**
 * 渐变填充的线性 Renderer，与默认实现不一样的地方在于：
 * 1- 仅在最后一个点可见时绘制数值标签
 * 2- drawHighlightLines 中，在底部绘制了△，以及不同颜色的 circle
 */
class GradientLineRenderer(
    chart: LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * Fill colors at the yMin and yMax pixel rows respectively; they are read only when
     * fillGradient is first built.
     */
    var fillStartColor = Color.parseColor("#0A1392F8")
    var fillEndColor = Color.parseColor("#128CF4")
    var markerColor = Color.BLUE
    var pointFillColor = Color.WHITE
    var useStrokeGradient = false
    /**
     * Copied from the chart once at construction; they set the gradient span, and points below
     * yMin are left out of the cubic curve.
     */
    var yMax = chart.yChartMax
    var yMin = chart.yChartMin

    /**
     * Maps yMin and yMax through the right axis transformer to pixel rows, so the gradient runs
     * bottom to top across that band and clamps outside it; the pixel rows are fixed at first
     * access.
     */
    private val fillGradient by lazy {
        val max = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0f, yMax)
        val min = mChart.getTransformer(YAxis.AxisDependency.RIGHT).getPixelForValues(0f, yMin)
        LinearGradient(
            0f, min.y.toFloat(), 0f, max.y.toFloat(),
            fillStartColor, fillEndColor,
            Shader.TileMode.CLAMP
        )
    }

    /**
     * Resolved from theme attributes at construction and only readable from outside.
     */
    var strokeStartColor = R.attr.jd011.resolveColor()
        private set
    var strokeEndColor = R.attr.jd012.resolveColor()
        private set

    /**
     * Spans the chart width horizontally, which was measured when the gradient was first used.
     */
    private val strokeGradient by lazy {
        LinearGradient(
            0f, 0f, mChart.width.toFloat(), 0f,
            strokeStartColor, strokeEndColor,
            Shader.TileMode.CLAMP
        )
    }

    // 绘制三次贝塞尔曲线，低于 yMin 的点不绘制，并从第一个有效点重新开始
    override fun drawDataSet(canvas: Canvas, dataSet: ILineDataSet) {
        // The fill gradient goes on the render paint first, so the fill drawn by drawFilledPath
        // uses it; the stroke keeps it too unless useStrokeGradient swaps in strokeGradient.
        mRenderPaint.shader = fillGradient
        val phaseY: Float = mAnimator.getPhaseY()

        val trans = mChart.getTransformer(dataSet.axisDependency)

        // Computes the visible index range; start marks where the fill begins and moves forward if
        // the curve restarts above yMin.
        mXBounds.set(mChart, dataSet)

        val cubicIntensity = dataSet.cubicIntensity
        cubicPath.reset()
        var start = mXBounds.min

        // A curve needs at least two visible entries (range of 1 or more). With min 0, pre and cur
        // both start at entry 0 because the indices are clamped to 0.
        if (mXBounds.range >= 1) {
            val firstIndex = mXBounds.min + 1

            var pre: Entry? = dataSet.getEntryForIndex((firstIndex - 2).coerceAtLeast(0))
            var cur: Entry? = dataSet.getEntryForIndex((firstIndex - 1).coerceAtLeast(0)) ?: return
            var next: Entry = cur!!
            var nextIndex = -1

            // The y value is scaled by the animation phase, as every later point is.
            cubicPath.moveTo(cur!!.x, cur.y * phaseY)

            // False when the first point is not above yMin; the first later point that is not
            // below yMin then starts the path again.
            var isNotReachTheAxisBottom = cur.y > yMin

            for (j in mXBounds.min + 1..mXBounds.range + mXBounds.min) {
                var prePre = pre
                pre = cur
                // Reuses the entry fetched as next in the previous pass; nextIndex is clamped so
                // the last entry serves as its own next.
                cur = if (nextIndex == j) next else dataSet.getEntryForIndex(j)
                nextIndex = if (j + 1 < dataSet.entryCount) j + 1 else j
                next = dataSet.getEntryForIndex(nextIndex)

                // A null entry counts as y = -1f here, so it is skipped whenever yMin is above -1.
                if (cur?.y.orElse(-1f) < yMin) {
                    continue
                }

                // Restarts the path at this point and resets pre and prePre to it, so the
                // segment's control points come only from this point onward; the fill also starts
                // here.
                if (!isNotReachTheAxisBottom) {
                    cubicPath.moveTo(cur!!.x, cur.y * phaseY)
                    pre = cur
                    prePre = pre
                    start = j
                    isNotReachTheAxisBottom = true
                }

                // Control points are pre + (cur − prePre)·k and cur − (next − pre)·k. For example,
                // with k = 0.2 and x values 0, 1, 2, 3 for prePre, pre, cur, next, the controls
                // fall at x 1.4 and 1.6.
                val prevDx = (cur!!.x - prePre!!.x) * cubicIntensity
                val prevDy = (cur.y - prePre.y) * cubicIntensity
                val curDx = (next.x - pre!!.x) * cubicIntensity
                val curDy = (next.y - pre.y) * cubicIntensity
                cubicPath.cubicTo(
                    pre.x + prevDx,
                    (pre.y + prevDy) * phaseY,
                    cur.x - curDx,
                    (cur.y - curDy) * phaseY,
                    cur.x,
                    cur.y * phaseY
                )
            }
        }
        // The fill works on a copy because pathValueToPixel converts a path in place; it must be
        // copied before cubicPath itself is converted below, or the fill would be converted twice.
        if (dataSet.isDrawFilledEnabled) {
            cubicFillPath.reset()
            cubicFillPath.addPath(cubicPath)
            // The last argument is the index of the last visible entry, not a count.
            fillUnderCurve(mBitmapCanvas, dataSet, cubicFillPath, trans, start, mXBounds.min + mXBounds.range)
        }

        // When the paint carries a shader, that shader takes the place of this color.
        mRenderPaint.setColor(dataSet.getColor())
        mRenderPaint.setStyle(Paint.Style.STROKE)

        trans.pathValueToPixel(cubicPath)

        if (useStrokeGradient) {
            mRenderPaint.shader = strokeGradient
        }

        // Draws to the renderer's bitmap canvas, like the fill, not to the canvas passed in.
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint)

        mRenderPaint.setPathEffect(null)
    }

    /**
     * Straight-line data sets use the same fill gradient before the library draws them.
     */
    override fun drawLinear(c: Canvas?, dataSet: ILineDataSet?) {
        mRenderPaint.shader = fillGradient
        super.drawLinear(c, dataSet)
    }

    /**
     * Extends the spline down to the fill line at the end entry's x, back along it to the start
     * entry's x, and closes it, all in value space. It then converts the result to pixels and
     * fills it with the data set's drawable or its color. Any exception thrown while drawing is
     * swallowed and the fill is skipped.
     */
    private fun fillUnderCurve(
        c: Canvas,
        dataSet: ILineDataSet,
        spline: Path,
        trans: Transformer,
        minIndex: Int,
        count: Int
    ) {
        // Take the from/to x values from the entries themselves.
        val filledY = dataSet.fillFormatter.getFillLinePosition(dataSet, mChart)

        val startIndex = minIndex
        val endIndex = count

        val endEntry = dataSet.getEntryForIndex(endIndex)
        spline.lineTo(endEntry.x, filledY)

        spline.lineTo(dataSet.getEntryForIndex(startIndex).x, filledY)
        spline.close()

        trans.pathValueToPixel(spline)

        val fillDrawable = dataSet.fillDrawable
        try {
            if (fillDrawable != null) {
                drawFilledPath(c, spline, fillDrawable)
            } else {
                drawFilledPath(c, spline, dataSet.fillColor, dataSet.fillAlpha)
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * Draws only a box with the formatted value next to the last visible point, and only when that
     * point is the data set's final entry.
     */
    override fun drawValues(canvas: Canvas) {
        if (!isDrawingValuesAllowed(mChart)) return

        val dataSets = mChart.lineData.dataSets
        for (dataSet in dataSets) {
            if (!shouldDrawValues(dataSet)) {
                continue
            }

            val positions: FloatArray = mChart.getTransformer(dataSet.axisDependency)
                .generateTransformedValuesLine(
                    dataSet, mAnimator.getPhaseX(), mAnimator.getPhaseY(),
                    mXBounds.min, mXBounds.max
                )
            // positions holds x,y pairs for the visible entries, so lastIndex / 2 is the offset of
            // the last pair. For example, 5 pairs from min 10 give lastIndex 9, offset 4, entry
            // 14, which is drawn only if 14 is at least entryCount − 1.
            val lastIndex = positions.lastIndex
            val dataSetMarkerIndex = lastIndex / 2
            // The else branch returns rather than continuing, so the remaining data sets are not
            // processed either.
            if (dataSetMarkerIndex + mXBounds.min >= dataSet.entryCount - 1 && !markerHidden) {
                val marker = dataSet.getEntryForIndex(dataSetMarkerIndex + mXBounds.min)
                // currently, we only support the right yAxis
                if (marker.y < mChart.getAxis(YAxis.AxisDependency.RIGHT).getAxisMinimum()) {
                    return
                }
                val x = positions[lastIndex - 1]
                val y = positions[lastIndex]

                // The corner radius is 8dp in gradient-stroke mode and 3dp otherwise. The box is
                // 32dp wide and ends at the point, and it is 16dp tall, centered on the point's y.
                val axisRadius = if (useStrokeGradient) 8.dpToPx() else 3f.dpToPx()
                mValuePaint.color = markerColor
                canvas.drawRoundRect(
                    x - 32f.dpToPx(), y - 8f.dpToPx(),
                    x, y + 8f.dpToPx(),
                    axisRadius.toFloat(), axisRadius.toFloat(), mValuePaint
                )

                mValuePaint.color = dataSet.getValueTextColor()
                mValuePaint.textSize = dataSet.getValueTextSize()
                mValuePaint.typeface = dataSet.getValueTypeface()
                val yAxis = mChart.getAxis(YAxis.AxisDependency.RIGHT)
                // Formatted with the right axis formatter, so the text matches that axis's labels.
                val text = yAxis.valueFormatter.getFormattedValue(marker.y, yAxis)
                // The text is centered 16dp left of the point, at the middle of the box.
                canvas.drawText(
                    text,
                    x - 16f.dpToPx() - Utils.calcTextWidth(mValuePaint, text) * 0.5f,
                    y + Utils.calcTextHeight(mValuePaint, text) * 0.5f,
                    mValuePaint
                )
            } else {
                return
            }
        }

    }

    /**
     * lineOffset moves the top of the vertical highlight line down from the content top.
     * markerHidden stops drawValues from drawing the value box.
     */
    var lineOffset = 0f
    var markerHidden = false
    /**
     * The vertical indicator is a line from the content top plus lineOffset down to the content
     * bottom. A filled triangle sits at its foot, 6dp tall with a 10.8dp base. At the touch point
     * a 4.5dp dot in pointFillColor is drawn, with a 3dp dot in the highlight color on top, which
     * forms a ring.
     */
    override fun drawHighlightLines(c: Canvas, pixelX: Float, pixelY: Float, set: ILineScatterCandleRadarDataSet<*>) {
        mHighlightPaint.style = Paint.Style.STROKE
        mHighlightPaint.color = set.getHighLightColor()
        mHighlightPaint.setStrokeWidth(set.highlightLineWidth)
        mHighlightPaint.pathEffect = set.getDashPathEffectHighlight()

        // draw vertical highlight lines
        if (set.isVerticalHighlightIndicatorEnabled) {
            // create vertical path
            mHighlightLinePath.reset()
            mHighlightLinePath.moveTo(pixelX, mViewPortHandler.contentTop() + lineOffset)
            mHighlightLinePath.lineTo(pixelX, mViewPortHandler.contentBottom())

            c.drawPath(mHighlightLinePath, mHighlightPaint)

            val bottom = mViewPortHandler.contentBottom()
            mHighlightLinePath.reset()
            mHighlightLinePath.moveTo(pixelX, bottom - 6.dpToPx())
            mHighlightLinePath.lineTo(pixelX - 5.4f.dpToPx(), bottom.toFloat())
            mHighlightLinePath.lineTo(pixelX + 5.4f.dpToPx(), bottom.toFloat())
            mHighlightLinePath.close()
            // Switched to fill so the triangle is solid; the stroke style is set again at the
            // start of each call.
            mHighlightPaint.style = Paint.Style.FILL
            c.drawPath(mHighlightLinePath, mHighlightPaint)

            mCirclePaintInner.color = pointFillColor
            c.drawCircle(pixelX, pixelY, 4.5f.dpToFloat(), mCirclePaintInner)

            mCirclePaintInner.color = mHighlightPaint.color
            c.drawCircle(pixelX, pixelY, 3f.dpToFloat(), mCirclePaintInner)
        }

        // draw horizontal highlight lines
        if (set.isHorizontalHighlightIndicatorEnabled) {
            // create horizontal path
            mHighlightLinePath.reset()
            mHighlightLinePath.moveTo(mViewPortHandler.contentLeft(), pixelY)
            mHighlightLinePath.lineTo(mViewPortHandler.contentRight(), pixelY)

            c.drawPath(mHighlightLinePath, mHighlightPaint)
        }
    }
}
