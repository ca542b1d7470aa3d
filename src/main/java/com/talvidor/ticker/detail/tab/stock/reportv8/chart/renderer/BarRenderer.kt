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
    private var barRadius: Float = 3.dpToFloat()

    private var highlight: Highlight? = null
    private var barCapWidth = 8.dpToFloat()
    private val layerHelper = PaintLayerHelper(mRenderPaint)
    private val arrowSize = 11.dpToFloat()
    private val labelPadding = 6.dpToFloat()

    fun setSeriesIndex(index: Int) {
        seriesIndex = index
    }

    fun setHighlightOffset(offset: Float) {
        highlightOffset = offset
    }

    fun setHighlight(value: Highlight?) {
        highlight = value
    }

    fun setTypeface(typeface: Typeface?) {
        try {
            mRenderPaint.typeface = typeface
            m_2.typeface = typeface
            n_3.typeface = typeface
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Vertical gradient along x = left, from color1 at bottom to color2 at top; CLAMP holds the
     * end colours beyond that span.
     */
    private fun createGradient(left: Float, top: Float, right: Float, bottom: Float, color1: Int, color2: Int): Shader {
        return LinearGradient(left, bottom, left, top, color1, color2, Shader.TileMode.CLAMP)
    }

    override fun a(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = a.a(dataSet.getAxisDependency())
        e_3.color = dataSet.e()
        e_3.strokeWidth = Utils.a(dataSet.d())

        val drawBorder = dataSet.d() > 0.0f
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY

        // draw the bar shadow before the values
        if (a.d()) {
            d.color = dataSet.c()

            val barWidthHalf = a.getBarData().a() / 2.0f
            // Only the part revealed by the animation gets a shadow: 10 entries at phaseX 0.35
            // give ceil(3.5) = 4 shadows, and the count is capped at the entry count.
            for (i in 0 until min(
                Math.ceil((dataSet.getEntryCount() * phaseX).toDouble()).toInt(),
                dataSet.getEntryCount()
            )) {
                val e = dataSet.getEntryForIndex(i)
                val x = e.k()
                IValueFormatter.left = x - barWidthHalf
                IValueFormatter.right = x + barWidthHalf
                trans.a(f)
                if (!mViewPortHandler.g(IValueFormatter.right)) continue
                // Breaking here assumes later entries lie further right, so once one starts past
                // the content's right edge none after it can be visible.
                if (!mViewPortHandler.h(IValueFormatter.left)) break
                IValueFormatter.top = mViewPortHandler.contentTop()
                IValueFormatter.bottom = mViewPortHandler.contentBottom()
                c.drawRect(f, d)
            }
        }

        // initialize the buffer
        val buffer = this.c[index]
        // The buffer is filled in value space and only then mapped to pixels by trans.a; each bar
        // occupies 4 floats: left, top, right, bottom.
        buffer.a(phaseX, phaseY)
        buffer.a(index)
        buffer.a(a.c(dataSet.getAxisDependency()))
        buffer.a(a.getBarData().a())
        buffer.a(dataSet)

        trans.a(buffer.b)

        // With one colour the paint is plain; otherwise every bar sets its own gradient shader on
        // i_3.
        val isSingleColor = dataSet.getColors().size == 1
        if (isSingleColor) {
            mRenderPaint.color = dataSet.getColor()
        }

        var j = 0
        while (j < buffer.b()) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.b[j + 2])) {
                j += 4
                continue
            }
            if (!mViewPortHandler.isInBoundsRight(buffer.b[j])) break
            if (!isSingleColor) {
                try {
                    // Top and bottom swap for non-positive values, so color1 starts at the bar's
                    // pixel top when positive and at its pixel bottom otherwise; j / 4 turns the
                    // buffer offset into the entry index. On failure the previous shader stays.
                    if (dataSet.getEntryForIndex(j / 4).b() > 0) {
                        mRenderPaint.shader = createGradient(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.getColor(0), dataSet.getColor(1))
                    } else {
                        mRenderPaint.shader = createGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j + 2], buffer.b[j + 1], dataSet.getColor(0), dataSet.getColor(1))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            val rect = RectF(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3])
            // Bars wider than 2 * barCapWidth (16dp) are narrowed to 16dp around their centre;
            // narrower bars keep their own width.
            if (rect.width() > barCapWidth * 2) {
                a(c, rect.centerX() - barCapWidth, rect.top, rect.centerX() + barCapWidth, rect.bottom, mRenderPaint, dataSet, j / 4)
            } else {
                a(c, rect.left, rect.top, rect.right, rect.bottom, mRenderPaint, dataSet, j / 4)
            }
            j += 4
        }
    }

    /**
     * Draws with i_3 whatever paint is passed. The rounded rect is drawn first, then a square rect
     * covers the corners on one end: a negative value keeps only the bottom corners round, a
     * positive one only the top corners.
     */
    override fun a(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, paint: Paint?, dataSet: IBarDataSet, index: Int) {
        try {
            canvas.drawRoundRect(left, top, right, bottom, barRadius, barRadius, mRenderPaint)
            val bar = (dataSet as DataSet<*>).J()[index] as BarEntry
            if (bar.b() < 0 && bottom - top > barRadius) {
                val rect = RectF(left, top, right, bottom - barRadius)
                canvas.drawRect(rect, mRenderPaint)
            } else if (bar.b() > 0 && bottom - top > barRadius) {
                val rect = RectF(left, top + barRadius, right, bottom)
                canvas.drawRect(rect, mRenderPaint)
            } else {
                // Zero values, bars no taller than barRadius and failed casts fall back to the
                // base drawing.
                super.a(canvas, left, top, right, bottom, paint, dataSet, index)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            super.a(canvas, left, top, right, bottom, paint, dataSet, index)
        }
    }

    override fun b(canvas: Canvas?) {
        if (canvas == null) return
        // if values are drawn
        if (a(a as com.github.mikephil.charting.interfaces.dataprovider.ChartInterface)) {
            val dataSets = a.getBarData().j()
            val valueOffsetPlus: Float = Utils.convertDpToPixel(4.5f)
            var posOffset: Float
            var negOffset: Float
            var drawValueAboveBar = a.c()
            val highlightsPerDataSet: Int = a.getBarData().e()

            for (i in 0 until highlightsPerDataSet) {
                val dataSet = dataSets[i]
                if (!a(dataSet)) continue

                b(dataSet)
                val isInverted: Boolean = a.c(dataSet.getAxisDependency())

                // calculate the correct offset depending on the draw position of the value
                val valueTextHeight: Float = com.github.mikephil.charting.utils.Utils.b(n_3, "8")
                // Above the bar, positive labels rise 4.5dp and negative ones drop by text height
                // plus 4.5dp; an inverted axis mirrors both.
                posOffset = if (drawValueAboveBar) -valueOffsetPlus else valueTextHeight + valueOffsetPlus
                negOffset = if (drawValueAboveBar) valueTextHeight + valueOffsetPlus else -valueOffsetPlus

                if (isInverted) {
                    posOffset = -posOffset - valueTextHeight
                    negOffset = -negOffset - valueTextHeight
                }

                val buffer = c[i]
                val phaseY = mAnimator.phaseY

                val iconsOffset = com.github.mikephil.charting.utils.MPPointF.b(dataSet.getIconsOffset())
                iconsOffset.a = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.a)
                iconsOffset.b = com.github.mikephil.charting.utils.Utils.convertDpToPixel(iconsOffset.b)

                // if only single values are drawn (sum)
                if (!dataSet.b()) {
                    var j = 0
                    while (j < buffer.b.size * mAnimator.phaseX) {
                        var x = (buffer.b[j] + buffer.b[j + 2]) / 2f
                        // nearly equal values of the first two data sets go to opposite sides of the bar
                        n_3.textAlign = Paint.Align.CENTER
                        // j always steps by 4, so j % 2 is 0: data set 0 is right-aligned at the
                        // bar's right edge and data set 1 left-aligned at its left edge.
                        if (hasMatchingValues(j, dataSets)) {
                            if (j % 2 != i % 2) {
                                x = buffer.b[j]
                                n_3.textAlign = Paint.Align.LEFT
                            } else {
                                x = buffer.b[j + 2]
                                n_3.textAlign = Paint.Align.RIGHT
                            }
                        }
                        if (!mViewPortHandler.isInBoundsRight(x)) break
                        // Skipped when neither bar end is inside the content vertically or x lies
                        // left of it.
                        if ((!mViewPortHandler.isInBoundsY(buffer.b[j + 1]) && !mViewPortHandler.isInBoundsY(buffer.b[j + 3])) || !mViewPortHandler.isInBoundsLeft(x)) {
                            j += 4
                            continue
                        }
                        val e = dataSet.getEntryForIndex(j / 4)
                        val `val` = e.b()

                        if (dataSet.isDrawValuesEnabled()) {
                            a(
                                canvas, dataSet.getValueFormatter(), `val`, e, i, x,
                                if (`val` >= 0) buffer.b[j + 1] + posOffset else buffer.b[j + 3] + negOffset,
                                dataSet.getValueTextColor(j / 4)
                            )
                        }

                        if (e.i() != null && dataSet.isDrawIconsEnabled()) {
                            val icon = e.i()!!
                            val px = x + iconsOffset.a
                            val py = (
                                if (`val` >= 0) buffer.b[j + 1] + posOffset
                                else buffer.b[j + 3] + negOffset
                                ) + iconsOffset.b
                            com.github.mikephil.charting.utils.Utils.a(canvas, icon, px.toInt(), py.toInt(), icon.intrinsicWidth, icon.intrinsicHeight)
                        }
                        j += 4
                    }
                } else { // draw stack values
                    val trans = a.a(dataSet.getAxisDependency())
                    var bufferIndex = 0
                    var index = 0
                    while (index < dataSet.getEntryCount() * mAnimator.phaseX) {
                        val e = dataSet.getEntryForIndex(index)
                        val vals = e.a()
                        val x = (buffer.b[bufferIndex] + buffer.b[bufferIndex + 2]) / 2f
                        val color = dataSet.getValueTextColor(index)

                        // Entries without stack values are labelled like single bars, one label
                        // per entry.
                        if (vals == null) {
                            if (!mViewPortHandler.isInBoundsRight(x)) break
                            if (!mViewPortHandler.isInBoundsY(buffer.b[bufferIndex + 1]) || !mViewPortHandler.isInBoundsLeft(x)) {
                                bufferIndex += 4
                                index++
                                continue
                            }
                            if (dataSet.isDrawValuesEnabled()) {
                                n_3.textAlign = Paint.Align.LEFT
                                a(canvas, dataSet.getValueFormatter(), e.b(), e, i, x,
                                    buffer.b[bufferIndex + 1] + if (e.b() >= 0) posOffset else negOffset,
                                    color)
                            }
                            if (e.i() != null && dataSet.isDrawIconsEnabled()) {
                                val icon = e.i()!!
                                val py = buffer.b[bufferIndex + 1] + if (e.b() >= 0) posOffset else negOffset
                                com.github.mikephil.charting.utils.Utils.a(canvas, icon, (x + iconsOffset.a).toInt(), (py + iconsOffset.b).toInt(),
                                    icon.intrinsicWidth, icon.intrinsicHeight)
                            }
                        } else {
                            val transformed = FloatArray(vals.size * 2)
                            var posY = 0.0f
                            // Positive segments stack upward from 0: vals [2, 3] give label
                            // heights 2 and 5. Negative segments step from -e.f().
                            var negY = -e.f()
                            var yIndex = 0
                            var posIndex = 0

                            while (yIndex < transformed.size) {
                                val value = vals[posIndex]
                                val y: Float
                                // A zero segment while one side is still empty stays at 0 instead
                                // of adding to a running total.
                                if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                                    y = value
                                } else if (value >= 0.0f) {
                                    posY += value
                                    y = posY
                                } else {
                                    y = negY
                                    negY -= value
                                }
                                // Heights are scaled by phaseY so labels follow the bars while
                                // they grow.
                                transformed[yIndex + 1] = if (phaseY == 1f) y else y * phaseY
                                yIndex += 2
                                posIndex++
                            }
                            trans.a(transformed)
                            var vi = 0
                            while (vi < transformed.size) {
                                val value = vals[vi / 2]
                                // Negative segments, and zeros in a stack with only positive
                                // values, get their label below the segment.
                                val drawBelow = value == 0.0f && negY == 0.0f && posY > 0.0f || value < 0.0f
                                val y = transformed[vi + 1] + (if (drawBelow) negOffset else posOffset)
                                if (!mViewPortHandler.isInBoundsRight(x)) break
                                if (!mViewPortHandler.isInBoundsY(y) || !mViewPortHandler.isInBoundsLeft(x)) {
                                    vi += 2
                                    continue
                                }

                                if (dataSet.isDrawValuesEnabled()) {
                                    a(canvas, dataSet.getValueFormatter(), vals[vi / 2], e, i, x, y, color)
                                }
                                if (e.i() != null && dataSet.isDrawIconsEnabled()) {
                                    val icon = e.i()!!
                                    com.github.mikephil.charting.utils.Utils.a(canvas, icon, (x + iconsOffset.a).toInt(), (y + iconsOffset.b).toInt(),
                                        icon.intrinsicWidth, icon.intrinsicHeight)
                                }
                                vi += 2
                            }
                        }
                        // A stacked entry uses 4 buffer floats per segment, a plain entry 4.
                        bufferIndex = if (vals == null) bufferIndex + 4 else bufferIndex + 4 * vals.size
                        index++
                    }
                }
                com.github.mikephil.charting.utils.MPPointF.c(iconsOffset)
            }
        }
        // Drawn after the values so the marker is on top, and also when values are off.
        drawHighlight(canvas)
    }

    private fun drawHighlight(canvas: Canvas?) {
        if (canvas == null) return
        val highlight = highlight ?: return
        // The marker's x is always mapped through the RIGHT axis transformer.
        val transformer = a.a(com.github.mikephil.charting.components.YAxis.AxisDependency.RIGHT)
        val entry = a.getData().a(highlight) ?: return
        val value = transformer.c(entry.k().toFloat(), entry.b())

        // Colour, style and stroke width of e() are changed below; save/restore returns them for
        // other drawing.
        layerHelper.save(e())
        e().color = R.attr.zx001.resolveColor()

        // arrows at the top and bottom of the content, joined by a vertical line
        val x = value.a.toFloat()
        // Two triangles arrowSize wide and half as tall, the top one pointing down and the bottom
        // one up, joined by a 2px line.
        val top = mViewPortHandler.contentTop()
        val bottom = mViewPortHandler.contentBottom()
        val path = Path()
        val half = arrowSize / 2

        path.moveTo(x - half, top)
        path.lineTo(x, top + half)
        path.lineTo(x + half, top)
        path.close()
        e().style = Paint.Style.FILL
        canvas.drawPath(path, e())

        path.reset()
        path.moveTo(x - half, bottom)
        path.lineTo(x, bottom - half)
        path.lineTo(x + half, bottom)
        path.close()
        e().style = Paint.Style.FILL
        canvas.drawPath(path, e())

        e().style = Paint.Style.FILL_AND_STROKE
        e().strokeWidth = 2f
        canvas.drawLine(x, top, x, bottom, e())

        layerHelper.restore(e())
    }

    private fun hasMatchingValues(bufferIndex: Int, dataSets: List<IBarDataSet>): Boolean {
        // Gated on the buffer count; an entry index past the end of either of the first two data
        // sets raises, and this is reported as no match.
        if (c.size < 2) return false
        try {
            return isNearlyEqual(
                dataSets[0].i(bufferIndex / 4).b(),
                dataSets[1].i(bufferIndex / 4).b()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun isNearlyEqual(a: Float, b: Float): Boolean {
        val epsilon = 0.1f
        // Relative difference: 100 and 95 give 5 / 100 = 0.05, a match. With both negative the
        // ratio is negative and always matches; when the larger is 0 the result is NaN or infinity
        // and never matches.
        return abs(a - b) / max(a, b) < epsilon
    }

    override fun a(c: Canvas, formatter: IValueFormatter, value: Float, entry: Entry?, dataSetIndex: Int, x: Float, y: Float, color: Int) {
        // Label alpha follows phaseX, so labels fade in with the horizontal animation.
        val alpha = mAnimator.phaseX
        val newColor = ColorUtils.applyAlpha(alpha, color)
        n_3.color = newColor
        c.drawText(formatter.a(value, entry, dataSetIndex, mViewPortHandler), x, y, n_3)
    }

    /**
     * Returning true makes CombinedRenderer.d call d() on this renderer.
     */
    override fun g(): Boolean {
        return true
    }
}
