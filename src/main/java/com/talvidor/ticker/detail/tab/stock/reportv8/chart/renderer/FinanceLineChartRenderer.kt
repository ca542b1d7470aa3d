/*
 * Draws the finance report line chart on top of MPAndroidChart's LineChartRenderer, tying the
 * line, circles and value labels to the animator's phases. The line is revealed left to right
 * during the second half of the X phase: drawLineSegments gathers segment endpoints in value
 * coordinates into mLineBuffer, flushes them at gaps in x, and drawBufferLines converts them to
 * pixels and strokes them. Circles appear only once the Y phase reaches half and are stamped from
 * a bitmap cache kept for each data set. Value labels go above or below each point depending on
 * FinanceEntry.isValueAbove. mPointBuffer, mXBounds and mLineBuffer are shared scratch state that
 * each draw method refills before use.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Paint

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.financechats.finance.data.FinanceEntry
import com.talvidor.financechats.util.ColorUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 财报折线图渲染器
 * @param chart 图表区域
 * @param animator 动画
 * @param viewPortHandler 视口
 */
internal class FinanceLineChartRenderer(
    chart: LineDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?
) : LineChartRenderer(chart, animator, viewPortHandler) {
    /** 存放点的数据的数组 */
    private val mPointBuffer = FloatArray(2)

    companion object

    /**
     * The extras pass draws nothing but the circles, using the override below.
     */
    public override fun drawExtras(c: Canvas) {
        drawCircles(c)
    }

    override fun drawCircles(c: Canvas) {
        mRenderPaint.style = Paint.Style.FILL // 指定以填充模式进行绘制
        // Circles stay hidden during the first half of the Y animation. The fill style is still
        // set first, so the paint is left in fill mode either way.
        if (mAnimator.phaseY < 0.5) return

        mPointBuffer[0] = 0f
        mPointBuffer[1] = 0f

        val dataSets: List<ILineDataSet> = mChart.lineData.dataSets
        for (i in dataSets.indices) {

            val dataSet = dataSets[i]

            if (!dataSet.isVisible || !dataSet.isDrawCirclesEnabled || dataSet.entryCount == 0) {
                continue
            }
            mCirclePaintInner.color = dataSet.circleHoleColor
            val trans = mChart.getTransformer(dataSet.axisDependency)

            // Computes the visible index window for this data set. Range is then reset to max
            // minus min, so the inclusive loop below visits min through max.
            mXBounds.set(mChart, dataSet)

            mXBounds.range = (mXBounds.max - mXBounds.min)

            val circleRadius = dataSet.circleRadius
            val circleHoleRadius = dataSet.circleHoleRadius
            val drawCircleHole = (dataSet.isDrawCircleHoleEnabled
                    && circleHoleRadius < circleRadius
                    && circleHoleRadius > 0.0f)
            val drawTransparentCircleHole = (drawCircleHole
                    && dataSet.circleHoleColor == ColorTemplate.COLOR_NONE)
            // Each data set keeps its own circle bitmap cache across frames. init reports whether
            // the cache has to be rebuilt, and only then does fill redraw the circle bitmaps.
            var imageCache: LineChartRenderer.DataSetImageCache? = null
            if (mImageCaches.containsKey(dataSet)) {
                imageCache = mImageCaches[dataSet]
            } else {
                imageCache = DataSetImageCache()
                mImageCaches[dataSet] = imageCache
            }
            if (imageCache!!.init(dataSet)) {
                imageCache.fill(
                    dataSet, drawCircleHole,
                    drawTransparentCircleHole
                )
            }
            for (j in mXBounds.min..mXBounds.min + mXBounds.range) {
                val e: Entry? = dataSet.getEntryForIndex(j)

                // A missing entry ends the pass for this data set rather than skipping one index.
                if (e == null) break

                mPointBuffer[0] = e.x
                mPointBuffer[1] = e.y * 1f
                trans.pointValuesToPixel(mPointBuffer)

                // Once a point falls past the right edge, the rest of this data set is skipped.
                // Points past the left edge or outside the vertical bounds are only skipped one at
                // a time.
                if (!mViewPortHandler.isInBoundsRight(mPointBuffer[0])) break

                if (mViewPortHandler.isInBoundsLeft(mPointBuffer[0]) && mViewPortHandler.isInBoundsY(
                        mPointBuffer[1]
                    )
                ) {
                    val bitmap = imageCache.getBitmap(j)
                    if (bitmap != null) {
                        // The bitmap is offset by the radius on both axes so the circle is centred
                        // on the pixel point.
                        c.drawBitmap(
                            bitmap,
                            mPointBuffer[0] - circleRadius,
                            mPointBuffer[1] - circleRadius,
                            null
                        )
                    }
                }
            }
        }
    }

    override fun drawValues(c: Canvas) {
        val phaseX = mAnimator.phaseX
        val phaseY = mAnimator.phaseY
        // 检查是否允许绘制数值
        if (isDrawingValuesAllowed(mChart)) {
            // 获取所有数据集
            val dataSets = mChart.lineData.dataSets
            for (i in dataSets.indices) {
                val dataSet = dataSets[i]
                if (shouldDrawValues(dataSet)) {
                    // 应用数值文字样式
                    applyValueTextStyle(dataSet)

                    // 获取该数据集的图表坐标系
                    val trans = mChart.getTransformer(dataSet.axisDependency)
                    // 数值文字相对数据点的偏移量，不绘制圆点时减半
                    var yOffset = (dataSet.circleRadius * 1.75f).toInt()
                    // Integer halving. For example, a circleRadius of 4 gives 7, or 3 when circles
                    // are off.
                    if (!dataSet.isDrawCirclesEnabled) yOffset /= 2
                    // 计算数据集在当前视口范围内的开始索引和终止索引
                    mXBounds.set(mChart, dataSet)
                    if (dataSet.entryCount > 0) {
                        // 获取范围内所有点的像素坐标
                        val pts = trans.generateTransformedValuesLine(
                            dataSet,
                            1f,
                            mAnimator.phaseY,
                            mXBounds.min,
                            mXBounds.max
                        )

                        // 图标相对数据点的偏移量，转换为像素
                        val iconsOffset = MPPointF.getInstance(dataSet.iconsOffset)
                        // The icon offset is a pooled MPPointF holding dp values. It is converted
                        // to pixels here and must be recycled after the loop.
                        iconsOffset.x = Utils.convertDpToPixel(iconsOffset.x)
                        iconsOffset.y = Utils.convertDpToPixel(iconsOffset.y)

                        for (j in pts.indices step 2) {
                            val x = pts[j]
                            val y = pts[j + 1]

                            if (!mViewPortHandler.isInBoundsRight(x)) break
                            if (!mViewPortHandler.isInBoundsLeft(x) || !mViewPortHandler.isInBoundsY(y)) {
                                continue
                            }

                            // 准备要绘制的Value
                            val entry = dataSet.getEntryForIndex(j / 2 + mXBounds.min)
                            // 检查是否需要绘制数值
                            if (dataSet.isDrawValuesEnabled) {
                                try {
                                    // Plain entries and FinanceEntry values flagged above are
                                    // drawn 10 px above the yOffset gap. Other finance entries go
                                    // below the point at y + yOffset + circleRadius + 20. With
                                    // radius 4 and circles on, that puts the label 17 px above or
                                    // 31 px below the point.
                                    if (!isFinanceEntry(entry) || (entry as FinanceEntry).isValueAbove()) {
                                        //正常绘制再上方
                                        drawValue(
                                            c, dataSet.valueFormatter,
                                            entry.y,
                                            entry,
                                            i,
                                            x,
                                            y - yOffset - 10,
                                            dataSet.getValueTextColor(j / 2)
                                        )
                                    } else {
                                        // 绘制在下方
                                        drawValue(
                                            c,
                                            dataSet.valueFormatter,
                                            entry.y,
                                            entry,
                                            i,
                                            x,
                                            20 + (yOffset + y + dataSet.circleRadius),
                                            dataSet.getValueTextColor(j / 2)
                                        )
                                    }
                                } catch (e: Exception) {
                                    // Any failure while formatting or drawing one label is logged,
                                    // and the loop moves on to the next point.
                                    Logger2.log("FinanceLineChartRendererV8", "drawValues: ")
                                }
                            }
                            // Icons are drawn even when value text is disabled, as long as the
                            // data set enables icons.
                            if (entry.icon != null && dataSet.isDrawIconsEnabled) {
                                // 准备绘制图标
                                val icon = entry.icon
                                Utils.drawImage(
                                    c,
                                    icon,
                                    (x + iconsOffset.x).toInt(),
                                    (y + iconsOffset.y).toInt(),
                                    icon.intrinsicWidth,
                                    icon.intrinsicHeight
                                )
                            }
                        }
                        MPPointF.recycleInstance(iconsOffset)
                    } else Logger.log(
                        "dataSet.entryCount----0"
                    )
                }
            }
        }
    }

    override fun drawValue(
        c: Canvas, formatter: IValueFormatter, value: Float, entry: Entry?,
        dataSetIndex: Int, x: Float, y: Float, color: Int
    ) {
        // The colour passed to the paint is derived from the data set's text colour together with
        // the current X phase, so label colour follows the X animation.
        val newColor = ColorUtils.getColorByPhase(mAnimator.phaseX, color)
        mValuePaint.color = newColor
        c.drawText(
            formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler),
            x, y, mValuePaint
        )
    }

    override fun drawLinear(c: Canvas, dataSet: ILineDataSet) {
        drawLineSegments(c, dataSet)
    }

    /**
     * 按动画进度绘制折线
     * @param c 画布
     * @param dataSet 数据集
     */
    private fun drawLineSegments(c: Canvas, dataSet: ILineDataSet) {
        val entryCount = dataSet.entryCount
        val phaseY = mAnimator.phaseY
        val phaseX = mAnimator.phaseX
        // Lines are drawn only in the second half of the X animation, which the progress value
        // below maps onto 0 to 1.
        if (phaseX < 0.5f) return
        //拿到一个视蚕的处理类Transformer
        val trans = mChart.getTransformer(dataSet.axisDependency)
        mRenderPaint.style = Paint.Style.STROKE // 指定下面drawLines方法以画线模式进行绘制数据点的连接线（因为之前被设置为填充模式了哦）
        // Dashed lines are drawn into the base class's bitmap canvas. Solid lines go straight onto
        // the chart canvas.
        val canvas: Canvas = if (dataSet.isDashedLineEnabled) {
            mBitmapCanvas
        } else {
            c
        }
        mXBounds.set(mChart, dataSet)
        mXBounds.range = (mXBounds.max - mXBounds.min)
        // 画阴影
        if (dataSet.isDrawFilledEnabled && entryCount > 0) drawLinearFill(
            c,
            dataSet,
            trans,
            mXBounds
        )

        // Each segment takes four floats. For 10 entries the buffer must hold at least 40 values,
        // and if it is smaller, 80 are allocated.
        if (mLineBuffer.size < Math.max(entryCount * 2, 2) * 2) mLineBuffer = FloatArray(
            Math.max(entryCount * 2, 2) * 4
        )

        mRenderPaint.color = dataSet.color
        if (dataSet.getEntryForIndex(mXBounds.min) != null) {
            //根据动画进度和x轴范围计算当前绘制到的x位置及偏移比例
            val xRange = mChart.xRange.roundToInt()
            // For example, phaseX 0.825 gives progress 0.65. With an xRange of 10, posOffset is 6
            // and offsetFloat is 0.5, the fractional part of progress times xRange.
            val progress = (phaseX - 0.5f) / 0.5f
            val xRangeFloat = xRange.toFloat()
            val posOffset = (progress * xRangeFloat).toInt()
            val offsetFloat = (progress - posOffset * (1f / xRangeFloat)) * xRangeFloat

            var count = 0

            //按动画进度逐段缓存线段
            for (j in mXBounds.min..mXBounds.min + mXBounds.range) {
                // At index 0, e1 and e2 are the same entry, so any segment added there has zero
                // length.
                val e1 = dataSet.getEntryForIndex(if (j == 0) 0 else (j - 1))
                val e2 = dataSet.getEntryForIndex(j)
                if (e1 == null || e2 == null) continue
                //跳过空点
                if (e1.y
                        .isNaN() || e2.y.isNaN()
                ) continue

                val v1: Float = e1.x
                val v2: Float = e2.x
                val v3 = v2 - v1
                // Neighbouring points more than 1 apart in x break the line. Segments gathered so
                // far are drawn and the buffer restarts, so no line crosses the gap.
                if (abs(v3) > 1) {
                    // x相差大于1视为断开，先绘制已缓存的线段
                    if (count > 0) {
                        drawBufferLines(count, trans, canvas, mLineBuffer)
                        count = 0
                    }

                } else {
                    // Segments whose end x lies before posOffset + 0.5 are drawn in full. For
                    // example, with posOffset 6, an end at x 5.5 is drawn whole.
                    if ((v2 - 0.5) < posOffset) {
                        mLineBuffer[count++] = v1
                        mLineBuffer[count++] = e1.y * 1f

                        mLineBuffer[count++] = v2
                        mLineBuffer[count++] = e2.y * 1f

                    } else {
                        // 动画进度所在的线段只绘制到对应比例的位置
                        if ((v2 - 0.5) == posOffset.toDouble() && e1 !== e2) {
                            val y1 = e1.y
                            val y2 = y1 + (e2.y - y1) * offsetFloat

                            mLineBuffer[count++] = v1
                            mLineBuffer[count++] = e1.y * 1f

                            mLineBuffer[count++] = v3 * offsetFloat + v1
                            mLineBuffer[count++] = y2
                        }
                        break
                    }

                }
            }
            // A data set with a single entry never draws a line.
            if (count > 0 && entryCount > 1) drawBufferLines(
                count,
                trans,
                canvas,
                mLineBuffer
            )
        }
    }

    /**
     * 绘制缓存数组中存储的线段
     *
     * @param renderPosition 已缓存的数值个数
     * @param trans 坐标转换器
     * @param canvas 画布
     * @param lineBuffer 线段缓存数组
     */
    protected fun drawBufferLines(
        renderPosition: Int, trans: Transformer,
        canvas: Canvas, lineBuffer: FloatArray
    ) {
        // The whole buffer is converted to pixels in place, including values left over from
        // earlier data sets beyond renderPosition.
        trans.pointValuesToPixel(lineBuffer)
        // Canvas.drawLines draws one line per four values in the count, so the count, capped at
        // the buffer length, covers exactly the cached segments.
        canvas.drawLines(
            lineBuffer, 0,
            Math.min(
                lineBuffer.size,
                renderPosition + 1
            ), mRenderPaint
        )
    }

    /**
     * Tests the type by attempting the cast. A null entry or any other Entry type makes the cast
     * throw, which yields false.
     */
    private fun isFinanceEntry(entry: Entry?): Boolean {
        return try {
            entry as FinanceEntry
            true
        } catch (e: Exception) {
            false
        }
    }
}
