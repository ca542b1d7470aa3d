/*
 * Renders a line chart series whose stroke and fill change color where the values cross zero.
 * drawLinear first has drawLinearFill paint one closed polygon for each run of same-sign entries.
 * It then splits the pixel line at each zero crossing and strokes each piece in the positive or
 * negative color of a ColorLineDataSet. drawCubicBezier builds a value-space curve that passes
 * through y = 0 between entries of opposite sign, fills it through drawCubicFill and strokes it in
 * the data set's single color. The endX and prevEndX fields carry pixel x positions from
 * drawLinearFill into fillPathWithGradient, and the two gradient drawables are built on first need
 * and then reused.
 */
package com.talvidor.dynamicmodule.community.wefolio.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.talvidor.core.utils.ColorUtils
import com.talvidor.financechats.util.ChartUtils

/**
 * The chart, animator and viewport handler go straight to LineChartRenderer; the buffers, paints,
 * bounds and canvases used below come from that base class.
 */
internal class FilledLineRenderer(
    chart: com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider,
    animator: ChartAnimator,
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler
) :
    LineChartRenderer(
        chart, animator,
        viewPortHandler
    ) {

    /**
     * When false, drawLinear returns before painting any fill or line; drawCubicBezier does not
     * read this flag.
     */
    private var drawEnabled = true
    private var context: Context? = null

    fun setDrawEnabled(enabled: Boolean) {
        drawEnabled = enabled
    }


    /**
     * Copies the boxed list into a primitive array because Canvas.drawLines takes a FloatArray; an
     * empty list gives an empty array.
     */
    private fun toFloatArray(list: List<Float>): FloatArray {
        val array = FloatArray(list.size)
        list.forEachIndexed { index, fl ->
            array[index] = fl
        }
        return array
    }

    /**
     * The fill is painted first on c and the stroke after it, so the line always sits on top of
     * its own fill. The stroke goes to the bitmap canvas when the data set uses dashed lines,
     * otherwise straight to c.
     */
    override fun drawLinear(c: Canvas, dataSet: ILineDataSet) {
        var mCanvas: Canvas? = c
        val _entries = dataSet.getEntryCount()
        if (_entries == 0) {
            return
        }

        if (!drawEnabled) {
            return
        }

        // phaseY scales every y while the chart animates vertically.
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        val phaseY = mAnimator.phaseY
        this.mRenderPaint.style = Paint.Style.STROKE
        this.mRenderPaint.strokeCap = Paint.Cap.ROUND
        if (dataSet.isDashedLineEnabled()) {
            mCanvas = mBitmapCanvas
        }
        // mXBounds limits the work to the visible entries, indexes min through min + range.
        this.mXBounds.set(mChart, dataSet)
        if (dataSet.isDrawFilledEnabled() && _entries > 0) {
            drawLinearFill(c, dataSet, trans, this.mXBounds)
        }
        // Each visible index adds one segment of two points, which is four floats; for range 4 the
        // buffer holds 5 * 4 = 20 floats. It is reallocated only when that size changes.
        if (this.mLineBuffer.size != (mXBounds.range + 1) * 4) {
            this.mLineBuffer = FloatArray((mXBounds.range + 1) * 4)
        }
        val entryFrom =
            dataSet.getEntryForIndex(mXBounds.min)
        if (entryFrom != null) {
            var j = 0
            var x = mXBounds.min
            while (x <= mXBounds.range + mXBounds.min) {
                // Each segment runs from the previous entry to this one. Index 0 has no previous
                // entry, so its segment is the first point repeated and adds no visible length.
                val preIndex = if (x == 0) 0 else x - 1
                val e1 = dataSet.getEntryForIndex(preIndex)
                val e2 = dataSet.getEntryForIndex(x)
                if (e1 != null && e2 != null) {
                    this.mLineBuffer[j++] = e1.getX()
                    this.mLineBuffer[j++] = e1.getY() * phaseY
                    this.mLineBuffer[j++] = e2.getX()
                    this.mLineBuffer[j++] = e2.getY() * phaseY
                }
                // Stops after the last visible index so x never runs past the bounds.
                if (x == mXBounds.range + mXBounds.min) {
                    break
                }
                x++
            }
            if (j > 0) {
                trans.pointValuesToPixel(this.mLineBuffer)
                // zeroY is the pixel row of value 0. A point whose pixel y is at or above that row
                // on screen (y <= zeroY) counts as side 1, and one below it counts as -1.
                val zeroY = trans.getPixelPointForValues(0f, 0f).y
                var side = if (mLineBuffer[1] <= zeroY) 1 else -1
                val pointList = ArrayList<Float>()
                // k steps through the y of every point in the buffer, so each shared segment end
                // is visited twice; only a change of side between consecutive points starts a new
                // run.
                var k = 1
                val len = this.mLineBuffer.size
                // Split the line where it crosses the zero line so each part gets its own color
                while (k < len) {
                    val x1 = this.mLineBuffer[k - 1]
                    val y1 = this.mLineBuffer[k]
                    var nextSide = if (y1 <= zeroY) 1 else -1
                    if (k != 1 && nextSide != side) {
                        val top = zeroY.toDouble()
                        val intersection = ChartUtils.intersectLines(
                            MPPointF.getInstance(this.mLineBuffer[k - 3], this.mLineBuffer[k - 2]),
                            MPPointF.getInstance(x1, y1),
                            MPPointF.getInstance(mViewPortHandler.contentLeft(), top.toFloat()),
                            MPPointF.getInstance(mViewPortHandler.contentRight(), top.toFloat())
                        )
                        // The finished run ends at the crossing and is stroked in its own side's
                        // color. The new run starts at the same crossing, so the two colored
                        // pieces meet without a gap.
                        pointList.add(intersection.x)
                        pointList.add(intersection.y)
                        var color = dataSet.getColor()
                        // Only a ColorLineDataSet supplies per-side colors; any other data set
                        // keeps its single color for every run.
                        if (dataSet is ColorLineDataSet) {
                            color =
                                if (side == 1) dataSet.positiveColor else dataSet.negativeColor
                        }
                        this.mRenderPaint.color = color
                        if (!gradientFill) {
                            mCanvas!!.drawLines(toFloatArray(pointList), 0, pointList.size, this.mRenderPaint)
                        }
                        pointList.clear()
                        pointList.add(intersection.x)
                        pointList.add(intersection.y)
                        pointList.add(x1)
                        pointList.add(y1)
                    } else {
                        pointList.add(x1)
                        pointList.add(y1)
                        // At the first point the side check is skipped, so side stays as computed
                        // from that same point.
                        nextSide = side
                    }
                    k += 2
                    side = nextSide
                }
                // Strokes the last run, which has no crossing after it, in the color of its side.
                if (!pointList.isEmpty()) {
                    var color = dataSet.getColor()
                    if (dataSet is ColorLineDataSet) {
                        color =
                            if (side == 1) dataSet.positiveColor else dataSet.negativeColor
                    }
                    this.mRenderPaint.color = color
                    if (!gradientFill) {
                        mCanvas!!.drawLines(toFloatArray(pointList), 0, pointList.size, this.mRenderPaint)
                    }
                }
            }
        }

        // Later drawing with the shared paint then starts without a dash effect.
        this.mRenderPaint.pathEffect = null
    }

    /**
     * Filled by drawCubicBezier. It starts with an entry holding 0 and the pixel x of value 0,
     * then adds 1 for each positive-to-negative crossing and -1 for each negative-to-positive one,
     * each with the midpoint x of that pair.
     */
    private val intervalPoints = ArrayList<IntervalPoint>()

    /**
     * Draws a curved line.
     *
     * @param dataSet The data set to draw
     */
    protected override fun drawCubicBezier(dataSet: ILineDataSet) {
        val phaseY = mAnimator.phaseY
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        mXBounds.set(mChart, dataSet)
        cubicPath.reset()
        intervalPoints.clear()
        if (mXBounds.range >= 1) {
            val pre = mXBounds.min + 1
            val entity =
                dataSet.getEntryForIndex(Math.max(pre - 2, 0))
            var cur_ =
                dataSet.getEntryForIndex(Math.max(pre - 1, 0))
            var nextIndex = -1
            if (cur_ == null) {
                return
            }

            cubicPath.moveTo(
                entity!!.getX(),
                entity.getY() * phaseY
            )
            val pointFloat = trans.getPixelPointForValues(0f, 0f)
            intervalPoints.add(IntervalPoint(0f, pointFloat.x))
            val end = mXBounds.min + mXBounds.range
            // cur_ is read from the data set only on the first pass. Later passes reuse the
            // previous next_, because nextIndex then equals index.
            for (index in Math.max(pre - 2, 0)..end) {
                if (nextIndex != index) {
                    cur_ = dataSet.getEntryForIndex(index)
                }

                // At the last entry nextIndex stays on index, so next_ equals cur_ and the x check
                // below skips the pair.
                nextIndex = if (index + 1 < dataSet.getEntryCount()) index + 1 else index

                val next_ =
                    dataSet.getEntryForIndex(nextIndex)

                val prevDx =
                    cur_.getX()
                val prevDy =
                    cur_.getY()
                val curDx = next_.getX()
                val curDy =
                    next_.getY()
                // Pairs whose x does not increase add nothing to the path.
                if (!(curDx <= prevDx)) {
                    // we have a negative value and a positive value, need to add a critical point at x axis value 0
                    if (prevDy > 0f && curDy < 0f) {
                        // For opposite signs the curve drops to y = 0 at the x midpoint. Entries
                        // (2, 5) and (4, -3) pass through (3, 0), with controls (3, 5) and (3,
                        // -3), so each half stays on its own side.
                        val newX = (prevDx + curDx) / 2
                        intervalPoints.add(IntervalPoint(1f, newX))
                        cubicPath.quadTo(newX, prevDy, newX, 0f)
                        cubicPath.quadTo(newX, curDy, curDx, curDy)
                    } else if (prevDy < 0f && curDy > 0f) {
                        val newX = (prevDx + curDx) / 2
                        intervalPoints.add(IntervalPoint(-1f, newX))
                        cubicPath.quadTo(newX, prevDy, newX, 0f)// 辅助控制点
                        cubicPath.quadTo(newX, curDy, curDx, curDy)
                    } else if (prevDy > 0f && curDy > 0f) {
                        // For the same sign, the control point sits at the corner whose y is
                        // farther from zero. The quadratic then stays between the two y values and
                        // never crosses zero; for example, 5 then 3 uses the control (curDx, 5).
                        if (prevDy > curDy) {
                            cubicPath.quadTo(curDx, prevDy, curDx, curDy)
                        } else if (prevDy == curDy) {
                            cubicPath.lineTo(curDx, curDy)
                        } else {
                            cubicPath.quadTo(prevDx, curDy, curDx, curDy)
                        }
                    } else if (prevDy < 0f && curDy < 0f) {
                        // Negative mirror of the positive case: the control takes the more
                        // negative y.
                        if (prevDy > curDy) {
                            cubicPath.quadTo(prevDx, curDy, curDx, curDy)
                        } else if (prevDy == curDy) {
                            cubicPath.lineTo(curDx, curDy)
                        } else {
                            cubicPath.quadTo(curDx, prevDy, curDx, curDy)
                        }
                    } else { // in this block, either prevDy or curDy is zero
                        cubicPath.lineTo(curDx, curDy)
                    }
                }
                cur_ = next_
            }
        }

        // if drawing filled is enabled
        if (dataSet.isDrawFilledEnabled()) {
            // The fill copies the curve before cubicPath is transformed below, so each path is
            // transformed exactly once.
            cubicFillPath.reset()
            // drawCubicFill appends its closing edges to cubicFillPath only, so cubicPath keeps
            // just the curve for the stroke.
            cubicFillPath.addPath(cubicPath)
            // The fill goes to the bitmap canvas, the same one the stroke uses below.
            drawCubicFill(
                mBitmapCanvas, dataSet, cubicFillPath, trans,
                mXBounds
            )
        }

        // The cubic stroke uses one color and is not split by sign as in drawLinear.
        mRenderPaint.color = dataSet.getColor()
        mRenderPaint.style = Paint.Style.STROKE

        trans.pathValueToPixel(cubicPath)
        mBitmapCanvas.drawPath(cubicPath, mRenderPaint)

        mRenderPaint.pathEffect = null
    }

    /**
     * Pairs a crossing marker with an x; toString prints both fields.
     */
    private class IntervalPoint(
        private var value: Float,
        private var endX: Float
    ) {
        override fun toString(): String {
            return "IntervalPoint{value=$value, endX=$endX}"
        }
    }

    /**
     * Closes the spline down to the fill line. It runs from the last visible entry's x to the
     * first visible entry's x at the formatter's fill position, then back to the start.
     */
    protected override fun drawCubicFill(
        c: Canvas?,
        dataSet: ILineDataSet,
        spline: Path,
        trans: Transformer,
        bounds: BarLineScatterCandleBubbleRenderer.XBounds
    ) {

        val fillMin = dataSet.getFillFormatter().getFillLinePosition(dataSet, mChart)

        spline.lineTo(dataSet.getEntryForIndex(bounds.min + bounds.range).getX(), fillMin)
        spline.lineTo(dataSet.getEntryForIndex(bounds.min).getX(), fillMin)
        spline.close()

        // Only this call converts the spline to pixels, so the caller must pass a path that is
        // still in value space.
        trans.pathValueToPixel(spline)
        val drawable = dataSet.getFillDrawable()
        val alpha = dataSet.getFillAlpha()
        drawFilledPath(c, spline, drawable, alpha)
    }

    /**
     * Chooses between the horizontal gradient of fillPathWithGradient and the clipped gradient
     * drawables. When true, it also stops drawLinear from stroking the line segments.
     */
    private var gradientFill = false
    /**
     * Draws nothing, so no value labels appear above the entries.
     */
    override fun drawValues(c: Canvas?) {

    }

    /**
     * Sets the gradient orientation when the drawables are first built after the loop in
     * drawLinearFill: BOTTOM_TOP when true, TOP_BOTTOM otherwise.
     */
    private var inverted = false
    /**
     * Each drawable is created once on first need and reused on later draws, so it keeps the
     * colors of the data set that created it.
     */
    private var upGradient: GradientDrawable? = null
    private var downGradient: GradientDrawable? = null
    /**
     * Paints one closed polygon for each run of entries that share the sign of y, going from the
     * zero line to the values and back. A y of exactly 0 has sign 0 and forms its own run, so 2,
     * 0, -1 gives three runs. Each polygon is built in value space in the shared
     * mGenerateFilledPathBuffer, converted to pixels and drawn before the next one begins.
     */
    override fun drawLinearFill(
        c: Canvas, dataSet: ILineDataSet,
        trans: Transformer,
        bounds: BarLineScatterCandleBubbleRenderer.XBounds
    ) {
        val target = mGenerateFilledPathBuffer
        target.reset()
        val startingIndex = bounds.min
        val endingIndex = bounds.min + bounds.range
        val phaseY = mAnimator.phaseY
        // 0点位置
        val zeroY = trans.getPixelPointForValues(0f, 0f).y

        val ePrev = dataSet.getEntryForIndex(startingIndex)
        target.moveTo(ePrev.getX(), 0f)
        target.lineTo(ePrev.getX(), ePrev.getY() * phaseY)
        // Resets the gradient span so the first fill gradient starts at pixel x 0.
        endX = 0f
        prevEndX = 0f

        var sign = ePrev.getY().compareTo(0f)
        var lastX = 0f

        for (x in startingIndex + 1..endingIndex) {
            val currentEntry = dataSet.getEntryForIndex(x)
            val newSign: Int = currentEntry.getY().compareTo(0f)
            lastX = currentEntry.getX()
            if (newSign == sign) {
                // endX follows the pixel x of the latest same-sign point for fillPathWithGradient.
                val point = trans.getPixelPointForValues(currentEntry.getX(), currentEntry.getY())
                endX = point.x
                // Sign didn't change, line continues
                target.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY)
            } else {
                // Both ends of the crossing segment use the entries' raw y, without phaseY.
                val e11 = dataSet.getEntryForIndex(x - 1)
                val line1 = trans.getPixelPointForValues(e11.getX(), e11.getY())
                val line2 = trans.getPixelPointForValues(currentEntry.getX(), currentEntry.getY())
                // The crossing is found in pixels against the zero line across the content width.
                // pixel takes the crossing's x mapped back to values, for the value-space path.
                val left = MPPointF.getInstance(mViewPortHandler.contentLeft(), zeroY)
                val right = MPPointF.getInstance(
                    mViewPortHandler.contentRight(), zeroY
                )

                // Sign changed, need to calc intersect
                val intersect = ChartUtils.intersectLines(line1, line2, left, right)

                val pixel = MPPointF.getInstance()
                pixel.x = trans.getValuesByTouchPoint(intersect.x, intersect.y).x.toFloat()

                // Closes this run along the zero line at the crossing x.
                target.lineTo(pixel.x, 0f * phaseY)
                target.close()

                endX = intersect.x
                var upGradient = false
                if (dataSet is ColorLineDataSet) {
                    // A run with sign 0 or above uses the positive gradient.
                    upGradient = sign >= 0
                    if (this.upGradient == null) {
                        val upGradientColorEnd = dataSet.positiveColor
                        this.upGradient = GradientDrawable(
                            GradientDrawable.Orientation.BOTTOM_TOP,
                            intArrayOf(
                                ColorUtils.applyAlpha(0f, upGradientColorEnd),
                                ColorUtils.applyAlpha(0.16f, upGradientColorEnd)
                            )
                        )
                    }

                    if (downGradient == null) {
                        val downGradientColorStart = dataSet.negativeColor
                        downGradient = GradientDrawable(
                            GradientDrawable.Orientation.BOTTOM_TOP,
                            intArrayOf(
                                ColorUtils.applyAlpha(0.16f, downGradientColorStart),
                                ColorUtils.applyAlpha(0f, downGradientColorStart)
                            )
                        )
                    }
                }
                // The path becomes pixels here, so it is reset before the next run is built in
                // value space.
                trans.pathValueToPixel(target)
                if (gradientFill) {
                    fillPathWithGradient(c, target, sign)
                } else {
                    drawClippedDrawable(c, target, if (upGradient) this.upGradient else downGradient)
                }
                // The next run starts at the same crossing on the zero line and goes to the
                // current entry.
                target.reset()
                target.moveTo(pixel.x, 0f * phaseY)
                target.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY)
                sign = newSign
            }
        }

        // Brings the last run back to the zero line at the last entry's x. With a single visible
        // entry the loop never runs, lastX stays 0 and close() returns straight to the start.
        if (lastX != 0f) {
            target.lineTo(lastX, 0f)
        }

        target.close()

        trans.pathValueToPixel(target)

        // The drawable for the final run is picked from its sign, as inside the loop. A data set
        // that is not a ColorLineDataSet gets downGradient, which may be null, and then nothing is
        // drawn.
        var upGradient = false
        if (dataSet is ColorLineDataSet) {
            upGradient = sign >= 0
            if (this.upGradient == null) {
                val upGradientColorEnd = dataSet.positiveColor
                this.upGradient = if (inverted) {
                    GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(
                            ColorUtils.applyAlpha(0f, upGradientColorEnd),
                            ColorUtils.applyAlpha(0.16f, upGradientColorEnd)
                        )
                    )
                } else {
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            ColorUtils.applyAlpha(0f, upGradientColorEnd),
                            ColorUtils.applyAlpha(0.16f, upGradientColorEnd)
                        )
                    )
                }
            }

            if (downGradient == null) {
                val downGradientColorStart = dataSet.negativeColor
                downGradient = if (inverted) {
                    GradientDrawable(
                        GradientDrawable.Orientation.BOTTOM_TOP,
                        intArrayOf(
                            ColorUtils.applyAlpha(0.16f, downGradientColorStart),
                            ColorUtils.applyAlpha(0f, downGradientColorStart)
                        )
                    )
                } else {
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(
                            ColorUtils.applyAlpha(0.16f, downGradientColorStart),
                            ColorUtils.applyAlpha(0f, downGradientColorStart)
                        )
                    )
                }
            }
        }

        if (gradientFill) {
            fillPathWithGradient(c, target, sign)
        } else {
            drawClippedDrawable(c, target, if (upGradient) this.upGradient else downGradient)
        }

    }

    /**
     * Clips the canvas to the path and draws the drawable across the whole content rectangle, so
     * the gradient spans the content area but shows only inside the run. Nothing is drawn when the
     * base renderer reports clipPath as unsupported. save and restore keep the clip from reaching
     * later drawing.
     */
    private fun drawClippedDrawable(c: Canvas, path: Path, drawable: Drawable?) {
        if (clipPathSupported(c)) {
            c.save()
            c.clipPath(path)
            drawable?.setBounds(
                mViewPortHandler.contentLeft().toInt(),
                mViewPortHandler.contentTop().toInt(),
                mViewPortHandler.contentRight().toInt(),
                mViewPortHandler.contentBottom().toInt()
            )
            drawable?.draw(c)
            c.restore()
        }
    }

    /**
     * prevEndX and endX are pixel x positions; each run's gradient spans from where the previous
     * run ended to where this one ended.
     */
    private var prevEndX = 0f
    private var endX = 0f
    /**
     * Fills the path with a horizontal gradient from prevEndX to endX, with colors chosen by
     * ColorUtils from sign, then moves prevEndX up to endX for the next run. The style and color
     * of mRenderPaint are restored, but the shader set here stays on the paint.
     */
    protected fun fillPathWithGradient(c: Canvas, path: Path?, sign: Int) {
        val restoreStyle = mRenderPaint.style
        val restoreColor = mRenderPaint.color
        mRenderPaint.style = Paint.Style.FILL
        val colorStart: Int = ColorUtils.getGradientStartColor(context, sign)
        val colorEnd: Int = ColorUtils.getGradientEndColor(context, sign)
        val gradientPaint = LinearGradient(
            prevEndX, 0f, endX, 0f,
            colorStart, colorEnd, Shader.TileMode.CLAMP
        )
        mRenderPaint.shader = gradientPaint
        c.drawPath(path!!, mRenderPaint)
        mRenderPaint.color = restoreColor
        mRenderPaint.style = restoreStyle
        prevEndX = endX
    }
}
