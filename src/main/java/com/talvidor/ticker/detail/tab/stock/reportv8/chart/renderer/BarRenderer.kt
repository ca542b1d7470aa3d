/*
 * Draws bar data sets with one rounded end per bar, a vertical gradient per bar when a set has
 * more than one colour, value labels coloured through the x animation phase, and a vertical marker
 * for a chosen highlight. drawDataSet fills the shared mBarBuffers with pixel rectangles and draws
 * each bar through drawBar. drawValues later reads those same buffers to place labels, so it
 * relies on drawDataSet having run for the frame. It then ends with drawHighlight, which uses the
 * entry set through setHighlight. Paint state such as mRenderPaint.shader and
 * mValuePaint.textAlign carries over from one bar or label to the next.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.Typeface
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.commonmodule.utils.PaintLayerHelper
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.resource.R
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 绘制上下柱图的渲染器，支持负值圆角。
 */
class BarRenderer(chart: com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    com.github.mikephil.charting.renderer.BarChartRenderer(chart, animator, viewPortHandler) {

    private var seriesIndex: Int = 0
    private var highlightOffset: Float = 0f
    /**
     * Corner radius used by drawBar. It is also the bar height that a bar must exceed for
     * one-sided rounding; shorter bars go to the library drawBar.
     */
    private var barRadius: Float = 3.dpToFloat()

    private var highlight: Highlight? = null
    /**
     * Half of the widest drawn bar: a bar rectangle wider than twice this value is narrowed to
     * exactly twice it and stays centred on the same x.
     */
    private var barCapWidth = 8.dpToFloat()
    /**
     * drawHighlight brackets its colour, style and stroke changes to the highlight paint with save
     * and restore calls on this helper.
     */
    private val layerHelper = PaintLayerHelper(mRenderPaint)
    /**
     * Base width of each highlight triangle; the triangle's height is half of this.
     */
    private val arrowSize = 11.dpToFloat()
    private val labelPadding = 6.dpToFloat()

    fun setSeriesIndex(index: Int) {
        seriesIndex = index
    }

    fun setHighlightOffset(offset: Float) {
        highlightOffset = offset
    }

    /**
     * The entry that drawHighlight marks after the value labels; null means no marker is drawn.
     */
    fun setHighlight(value: Highlight?) {
        highlight = value
    }

    /**
     * Applies one typeface to the render, highlight and value paints. An exception is printed and
     * swallowed, so the paints after the failing one keep their old typeface.
     */
    fun setTypeface(typeface: Typeface?) {
        try {
            mRenderPaint.typeface = typeface
            mHighlightPaint.typeface = typeface
            mValuePaint.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a vertical gradient with color1 at bottom and color2 at top, both at x = left, so
     * right plays no part; beyond the ends the colours are clamped.
     */
    private fun createGradient(left: Float, top: Float, right: Float, bottom: Float, color1: Int, color2: Int): Shader {
        return LinearGradient(left, bottom, left, top, color1, color2, Shader.TileMode.CLAMP)
    }

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.getAxisDependency())
        mBarBorderPaint.color = dataSet.getBarBorderColor()
        mBarBorderPaint.strokeWidth = Utils.convertDpToPixel(dataSet.getBarBorderWidth())

        val drawBorder = dataSet.getBarBorderWidth() > 0.0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.color = dataSet.getBarShadowColor()

            val barWidthHalf = mChart.getBarData().getBarWidth() / 2.0f
            // Shadows cover only the entries the x animation has reached: 10 entries at phaseX
            // 0.35 give ceil(3.5) = 4 shadows.
            for (i in 0 until min(
                Math.ceil((dataSet.getEntryCount() * phaseX).toDouble()).toInt(),
                dataSet.getEntryCount()
            )) {
                val e = dataSet.getEntryForIndex(i)
                val x = e.getX()
                mBarShadowRectBuffer.left = x - barWidthHalf
                mBarShadowRectBuffer.right = x + barWidthHalf
                trans.rectValueToPixel(mBarShadowRectBuffer)
                // Entries off the left edge are skipped, and the first one past the right edge
                // ends the loop, which relies on entries being ordered by x.
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right)) continue
                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left)) break
                // The shadow spans the full content height, whatever the value.
                mBarShadowRectBuffer.top = mViewPortHandler.contentTop()
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom()
                c.drawRect(mBarShadowRectBuffer, mShadowPaint)
            }
        }

        // initialize the buffer
        val buffer = this.mBarBuffers[index]
        buffer.setPhases(phaseX, phaseY)
        buffer.setDataSet(index)
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()))
        buffer.setBarWidth(mChart.getBarData().getBarWidth())
        buffer.feed(dataSet)

        // After this, each bar takes four floats in buffer.buffer (left, top, right, bottom in
        // pixels), so j / 4 is the entry index for sets without stack values.
        trans.pointValuesToPixel(buffer.buffer)

        // With one colour the paint is plain; otherwise every bar sets its own gradient shader on
        // mRenderPaint.
        val isSingleColor = dataSet.getColors().size == 1
        if (isSingleColor) {
            mRenderPaint.shader = null
            mRenderPaint.color = dataSet.getColor()
        }

        var j = 0
        while (j < buffer.size()) {
            // The bar's right edge is tested against the left bound to skip bars wholly off the
            // left side. Its left edge is tested against the right bound to stop at the first bar
            // beyond the right side.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j])) break
            if (!isSingleColor) {
                try {
                    // Positive bars get color 0 at their bottom and color 1 at their top; other
                    // bars swap top and bottom. So on a non-inverted axis, color 0 sits at the
                    // zero-line end and color 1 at the tip. A zero value takes the else branch.
                    if (dataSet.getEntryForIndex(j / 4).getY() > 0) {
                        mRenderPaint.shader = createGradient(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], dataSet.getColor(0), dataSet.getColor(1))
                    } else {
                        mRenderPaint.shader = createGradient(buffer.buffer[j], buffer.buffer[j + 3], buffer.buffer[j + 2], buffer.buffer[j + 1], dataSet.getColor(0), dataSet.getColor(1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val rect = RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3])
            // Example with barCapWidth at 24 px: a bar from 100 to 200 (width 100 > 48) is drawn
            // from 126 to 174. A bar 40 px wide is drawn at full width.
            if (rect.width() > barCapWidth * 2) {
                drawBar(c, rect.centerX() - barCapWidth, rect.top, rect.centerX() + barCapWidth, rect.bottom, mRenderPaint, dataSet, j / 4)
            } else {
                drawBar(c, rect.left, rect.top, rect.right, rect.bottom, mRenderPaint, dataSet, j / 4)
            }
            j += 4
        }
    }

    /**
     * Draws with mRenderPaint whatever paint is passed. The rounded rect is drawn first, then a square rect
     * covers the corners on one end: a negative value keeps only the bottom corners round, a
     * positive one only the top corners.
     */
    override fun drawBar(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint?, dataSet: IBarDataSet, index: Int) {
        try {
            canvas.drawRoundRect(left, top, right, bottom, barRadius, barRadius, mRenderPaint)
            // index is the entry index j / 4 from drawDataSet. If the set is not a DataSet of
            // BarEntry values, the cast throws and the catch falls back to the library bar.
            val bar = (dataSet as DataSet<*>).getValues()[index] as BarEntry
            // Example with a 6 px radius: a negative bar from top 100 to bottom 160 gets a fully
            // rounded rect, then a square rect from 100 to 154 hides its top corners. This leaves
            // only the bottom 6 px rounded. A zero value, or a bar no taller than the radius, goes
            // to the library drawBar instead.
            if (bar.getY() < 0 && bottom - top > barRadius) {
                val rect = RectF(left, top, right, bottom - barRadius)
                canvas.drawRect(rect, mRenderPaint)
            } else if (bar.getY() > 0 && bottom - top > barRadius) {
                val rect = RectF(left, top + barRadius, right, bottom)
                canvas.drawRect(rect, mRenderPaint)
            } else {
                // The library drawBar receives the paint argument as given, unlike the two
                // branches above.
                super.drawBar(canvas, left, top, right, bottom, paint, dataSet, index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.drawBar(canvas, left, top, right, bottom, paint, dataSet, index)
        }
    }

    override fun drawValues(canvas: Canvas?) {
        if (canvas == null) return
        // if values are drawn
        if (isDrawingValuesAllowed(mChart as com.github.mikephil.charting.interfaces.dataprovider.ChartInterface)) {
            val dataSets = mChart.getBarData().getDataSets()
            val valueOffsetPlus: Float = Utils.convertDpToPixel(4.5f)
            var posOffset: Float
            var negOffset: Float
            var drawValueAboveBar = mChart.isDrawValueAboveBarEnabled()
            val highlightsPerDataSet: Int = mChart.getBarData().getDataSetCount()

            for (i in 0 until highlightsPerDataSet) {
                val dataSet = dataSets[i]
                if (!shouldDrawValues(dataSet)) continue

                applyValueTextStyle(dataSet)
                val isInverted: Boolean = mChart.isInverted(dataSet.getAxisDependency())

                // calculate the correct offset depending on the draw position of the value
                val valueTextHeight: Float = com.github.mikephil.charting.utils.Utils.calcTextHeight(mValuePaint, "8").toFloat()
                // Values drawn above the bar sit 4.5 dp beyond its end; values inside sit a text
                // height plus 4.5 dp into it. Example with text height 20 px and a 9 px gap, drawn
                // above: posOffset is -9 and negOffset is 29. On an inverted axis these become
                // -(-9) - 20 = -11 and -29 - 20 = -49.
                posOffset = if (drawValueAboveBar) -valueOffsetPlus else valueTextHeight + valueOffsetPlus
                negOffset = if (drawValueAboveBar) valueTextHeight + valueOffsetPlus else -valueOffsetPlus

                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight
                    negOffset = -negOffset - valueTextHeight
                }

                // The pixel rectangles written by drawDataSet for data set i; labels are placed
                // from these, not recomputed.
                val buffer = mBarBuffers[i]
                val phaseY = mAnimator.phaseY

                val iconsOffset = com.github.mikephil.charting.utils.MPPointF.getInstance(dataSet.getIconsOffset())
                iconsOffset.x = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.x)
                iconsOffset.y = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.y)

                // if only single values are drawn (sum)
                if (!dataSet.isStacked()) {
                    var j = 0
                    // Walks the four-float bar slots only up to the share of the buffer reached by
                    // phaseX.
                    while (j < buffer.buffer.size * mAnimator.phaseX) {
                        var x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f
                        // nearly equal values of the first two data sets go to opposite sides of the bar
                        mValuePaint.textAlign = Paint.Align.CENTER
                        // j always advances by 4, so j % 2 is 0. Even-indexed data sets put the
                        // label right-aligned at the bar's right edge, and odd-indexed ones
                        // left-aligned at its left edge, so two near-equal labels stay apart.
                        if (hasMatchingValues(j, dataSets)) {
                            if (j % 2 != i % 2) {
                                x = buffer.buffer[j]
                                mValuePaint.textAlign = Paint.Align.LEFT
                            } else {
                                x = buffer.buffer[j + 2]
                                mValuePaint.textAlign = Paint.Align.RIGHT
                            }
                        }
                        if (!mViewPortHandler.isInBoundsRight(x)) break
                        // A bar is skipped only when both its top and bottom lie outside
                        // vertically, or when its label x is left of the content.
                        if ((!mViewPortHandler.isInBoundsY(buffer.buffer[j + 1]) && !mViewPortHandler.isInBoundsY(buffer.buffer[j + 3])) || !mViewPortHandler.isInBoundsLeft(x)) {
                            j += 4
                            continue
                        }
                        val e = dataSet.getEntryForIndex(j / 4)
                        val `val` = e.getY()

                        if (dataSet.isDrawValuesEnabled()) {
                            // Non-negative values are labelled at the top edge plus posOffset;
                            // negative ones at the bottom edge plus negOffset.
                            drawValue(
                                canvas, dataSet.getValueFormatter(), `val`, e, i, x,
                                if (`val` >= 0) buffer.buffer[j + 1] + posOffset else buffer.buffer[j + 3] + negOffset,
                                dataSet.getValueTextColor(j / 4)
                            )
                        }

                        if (e.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            val icon = e.getIcon()!!
                            val px = x + iconsOffset.x
                            val py = (
                                if (`val` >= 0) buffer.buffer[j + 1] + posOffset
                                else buffer.buffer[j + 3] + negOffset
                                ) + iconsOffset.y
                            com.github.mikephil.charting.utils.Utils.drawImage(canvas, icon, px.toInt(), py.toInt(), icon.intrinsicWidth, icon.intrinsicHeight)
                        }
                        j += 4
                    }
                } else { // draw stack values
                    val trans = mChart.getTransformer(dataSet.getAxisDependency())
                    var bufferIndex = 0
                    var index = 0
                    // index walks entries while bufferIndex walks their rectangles. Per the step
                    // at the end of this loop, these take 4 floats per stack value, or 4 for an
                    // entry without stack values.
                    while (index < dataSet.getEntryCount() * mAnimator.phaseX) {
                        val e = dataSet.getEntryForIndex(index)
                        val vals = e.getYVals()
                        val x = (buffer.buffer[bufferIndex] + buffer.buffer[bufferIndex + 2]) / 2f
                        val color = dataSet.getValueTextColor(index)

                        if (vals == null) {
                            if (!mViewPortHandler.isInBoundsRight(x)) break
                            if (!mViewPortHandler.isInBoundsY(buffer.buffer[bufferIndex + 1]) || !mViewPortHandler.isInBoundsLeft(x)) {
                                bufferIndex += 4
                                index++
                                continue
                            }
                            if (dataSet.isDrawValuesEnabled()) {
                                // Left alignment stays set on mValuePaint for the labels drawn
                                // after this one.
                                mValuePaint.textAlign = Paint.Align.LEFT
                                drawValue(canvas, dataSet.getValueFormatter(), e.getY(), e, i, x,
                                    buffer.buffer[bufferIndex + 1] + if (e.getY() >= 0) posOffset else negOffset,
                                    color)
                            }
                            if (e.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                val icon = e.getIcon()!!
                                val py = buffer.buffer[bufferIndex + 1] + if (e.getY() >= 0) posOffset else negOffset
                                com.github.mikephil.charting.utils.Utils.drawImage(canvas, icon, (x + iconsOffset.x).toInt(), (py + iconsOffset.y).toInt(),
                                    icon.intrinsicWidth, icon.intrinsicHeight)
                            }
                        } else {
                            // Only the y slots (odd indices) are filled. x stays 0 because only
                            // the transformed y is read; the label x comes from the bar rectangle.
                            val transformed = FloatArray(vals.size * 2)
                            var posY = 0.0f
                            // Positive values stack upward from 0, and negative ones upward from
                            // the bottom of the negative part toward 0; each label sits at the end
                            // of its segment. Example vals [2, -1, 3, -4]: the negative sum is 5,
                            // so negY starts at -5. The labels get y = 2, -5, 5, -4, leaving posY
                            // at 5 and negY at 0.
                            var negY = -e.getNegativeSum()
                            var yIndex = 0
                            var posIndex = 0

                            while (yIndex < transformed.size) {
                                val value = vals[posIndex]
                                val y: Float
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    y = value
                                } else if (value >= 0.0f) {
                                    posY += value
                                    y = posY
                                } else {
                                    y = negY
                                    negY -= value
                                }
                                // While the y animation runs, each label height is scaled by
                                // phaseY.
                                transformed[yIndex + 1] = if (phaseY == 1f) y else y * phaseY
                                yIndex += 2
                                posIndex++
                            }
                            trans.pointValuesToPixel(transformed)
                            var vi = 0
                            while (vi < transformed.size) {
                                val value = vals[vi / 2]
                                // Uses the final posY and negY from the loop above. Negative
                                // values take negOffset, and so does a zero when the stack has
                                // only positive values.
                                val drawBelow = value == 0.0f && negY == 0.0f && posY > 0.0f || value < 0.0f
                                val y = transformed[vi + 1] + (if (drawBelow) negOffset else posOffset)
                                if (!mViewPortHandler.isInBoundsRight(x)) break
                                if (!mViewPortHandler.isInBoundsY(y) || !mViewPortHandler.isInBoundsLeft(x)) {
                                    vi += 2
                                    continue
                                }

                                if (dataSet.isDrawValuesEnabled()) {
                                    drawValue(canvas, dataSet.getValueFormatter(), vals[vi / 2], e, i, x, y, color)
                                }
                                if (e.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                                    val icon = e.getIcon()!!
                                    com.github.mikephil.charting.utils.Utils.drawImage(canvas, icon, (x + iconsOffset.x).toInt(), (y + iconsOffset.y).toInt(),
                                        icon.intrinsicWidth, icon.intrinsicHeight)
                                }
                                vi += 2
                            }
                        }
                        bufferIndex = if (vals == null) bufferIndex + 4 else bufferIndex + 4 * vals.size
                        index++
                    }
                }
                // Returns the pooled point taken by getInstance above.
                com.github.mikephil.charting.utils.MPPointF.recycleInstance(iconsOffset)
            }
        }
        // The marker is drawn after the labels, so it lies over the bars and labels of this
        // renderer.
        drawHighlight(canvas)
    }

    private fun drawHighlight(canvas: Canvas?) {
        if (canvas == null) return
        val highlight = highlight ?: return
        // The x position comes from the right-axis transformer, whatever axis the highlighted set
        // uses. Nothing is drawn if the highlight matches no entry.
        val transformer = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
        val entry = mChart.getData().getEntryForHighlight(highlight) ?: return
        val value = transformer.getPixelPointForValues(entry.getX().toFloat(), entry.getY())

        layerHelper.save(getPaintHighlight())
        // The colour comes from a theme attribute; the save above and the restore at the end
        // bracket this and the style and width changes below.
        getPaintHighlight().color = R.attr.zx001.resolveColor()

        // arrows at the top and bottom of the content, joined by a vertical line
        val x = value.x.toFloat()
        val top = mViewPortHandler.contentTop()
        val bottom = mViewPortHandler.contentBottom()
        val path = Path()
        val half = arrowSize / 2

        // The top triangle points down: with arrowSize 33 px its corners are (x - 16.5, top), (x,
        // top + 16.5) and (x + 16.5, top). The bottom one mirrors it upward from contentBottom.
        path.moveTo(x - half, top)
        path.lineTo(x, top + half)
        path.lineTo(x + half, top)
        path.close()
        getPaintHighlight().style = Paint.Style.FILL
        canvas.drawPath(path, getPaintHighlight())

        path.reset()
        path.moveTo(x - half, bottom)
        path.lineTo(x, bottom - half)
        path.lineTo(x + half, bottom)
        path.close()
        getPaintHighlight().style = Paint.Style.FILL
        canvas.drawPath(path, getPaintHighlight())

        getPaintHighlight().style = Paint.Style.FILL_AND_STROKE
        getPaintHighlight().strokeWidth = 2f
        // A 2 px line spans the full content height through both triangles.
        canvas.drawLine(x, top, x, bottom, getPaintHighlight())

        layerHelper.restore(getPaintHighlight())
    }

    private fun hasMatchingValues(bufferIndex: Int, dataSets: List<IBarDataSet>): Boolean {
        // Needs at least two bar buffers. It compares the entries at the same index in data sets 0
        // and 1, and any exception gives false.
        if (mBarBuffers.size < 2) return false
        try {
            return isNearlyEqual(
                dataSets[0].getEntryForIndex(bufferIndex / 4).getY(),
                dataSets[1].getEntryForIndex(bufferIndex / 4).getY()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isNearlyEqual(a: Float, b: Float): Boolean {
        val epsilon = 0.1f
        // Relative difference: 100 and 95 give 5 / 100 = 0.05, a match, and so do -100 and -95.
        // When both are 0 the result is NaN and never matches.
        return abs(a - b) / max(abs(a), abs(b)) < epsilon
    }

    /**
     * Passes phaseX as the alpha argument to ColorUtils.applyAlpha, then draws the formatted text
     * with its baseline at y and mValuePaint's current alignment.
     */
    override fun drawValue(c: Canvas, formatter: IValueFormatter, value: Float, entry: Entry?, dataSetIndex: Int, x: Float, y: Float, color: Int) {
        val alpha = mAnimator.phaseX
        val newColor = ColorUtils.applyAlpha(alpha, color)
        mValuePaint.color = newColor
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x, y, mValuePaint)
    }

    /**
     * Returning true makes CombinedRenderer.drawExtras call drawExtras on this renderer too.
     */
    override fun isDrawExtrasEnabled(): Boolean {
        return true
    }
}
