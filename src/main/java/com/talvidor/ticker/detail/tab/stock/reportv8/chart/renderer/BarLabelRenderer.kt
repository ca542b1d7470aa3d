/*
 * Draws the text rows and coloured marker circles under a bar chart's x axis, and the top and
 * bottom axis lines. setCombinedData sizes a position buffer of x,y pairs from the bar entries,
 * and setLabelData supplies the row margins, circle colours and circle x. drawLabels does nothing
 * until both are set. On each draw it writes entry x values into that buffer and converts them to
 * pixels. It then picks which entry indices get labels and draws every row of each chosen entry's
 * FinanceEntry2 through drawRotatedText. renderAxisLine draws one or both edge lines, chosen by
 * the axis position.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.renderer

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.talvidor.commonmodule.utils.PaintLayerHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.financechats.renderer.axis.AbstractChartRenderer
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceEntry2

class BarLabelRenderer(
    viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler?,
    xAxis: XAxis?,
    trans: com.github.mikephil.charting.utils.Transformer?
) : AbstractChartRenderer(viewPortHandler, xAxis, trans) {

    // 与bar图距离
    private var offset = 0f
    /**
     * Keyed by row: rowMargins gives each row's distance above yctrl, cellWidths pairs row keys
     * with circle colours, topPadding is the circles' x, and visible chooses between the two label
     * patterns.
     */
    private var labelData: FinanceChartDataBuilder? = null
    private var combinedData: CombinedData? = null
    private var circleRadius = dpToFloat(3)
    /**
     * Holds two floats per bar entry as interleaved x,y. Only the x slots are written, and only
     * the converted x values are read back, so the y slots carry no meaning.
     */
    private var positions: FloatArray? = null

    // 最大数量
    private var maxLabelCount = 5

    fun setLabelData(dataBuilder: FinanceChartDataBuilder?) {
        labelData = dataBuilder
    }

    fun setCombinedData(data: CombinedData?) {
        // A null argument clears the data but keeps the old buffer.
        combinedData = data
        if (data != null) {
            // The size comes from the bar data's total entry count, which spans every bar data
            // set, so two sets of 5 entries give 20 floats.
            data.getBarData()?.let { positions = FloatArray(it.getEntryCount() * 2) }
        }
    }

    fun setMaxLabelCount(count: Int) {
        // Entry counts at or below this value label every entry.
        maxLabelCount = count
    }

    override fun setOffset(offset: Float) {
        this.offset = offset
    }

    /**
     * yctrl is the baseline from which each row's margin is subtracted. The call returns without
     * drawing if canvas, anchor, the buffer, labelData or combinedData is missing.
     */
    override fun drawLabels(canvas: Canvas?, yctrl: Float, anchor: com.github.mikephil.charting.utils.MPPointF?) {
        if (canvas == null) return
        if (anchor == null) return
        val angle = mXAxis.getLabelRotationAngle()
        mXAxis.isCenterAxisLabelsEnabled()

        val positions = this.positions ?: return
        val label = labelData ?: return
        val data = combinedData ?: return

        val barSize = data.getBarData().getDataSetCount()
        val barDataSet = data.getBarData().getDataSetByIndex(0) ?: return
        val count = barDataSet.getEntryCount()
        // When data.getBarData().getDataSetCount() exceeds 1, label x positions come from the first line data set instead
        // of the first bar data set. Indices past that set's count keep their earlier value.
        if (barSize > 1) {
            val lineData = data.getLineData()
            // With several bar data sets but no line data, nothing is drawn at all, circles
            // included.
            if (lineData.getDataSetCount() <= 0) {
                return
            }
            val lineDataSet = data.getLineData().getDataSetByIndex(0) ?: return
            val lineCount = lineDataSet.getEntryCount()
            for (i in positions.indices step 2) {
                val index = i / 2
                if (index >= lineCount) {
                    continue
                }
                val entry = lineDataSet.getEntryForIndex(index)
                // A null entry falls back to the slot index itself, so entry 3 gets x = 6 before
                // conversion.
                positions[i] = entry?.getX() ?: i.toFloat()
            }
        } else {
            for (i in positions.indices step 2) {
                // Barentry的x,y
                val index = i / 2
                if (index >= count) {
                    continue
                }
                val entry = barDataSet.getEntryForIndex(index)
                positions[i] = entry?.getX() ?: i.toFloat()
            }
        }
        // Converts the value pairs to pixels in place. Because the buffer is shared across draws,
        // x slots skipped above still hold pixels from an earlier draw.
        mTrans.pointValuesToPixel(positions)

        // Captures the paint's state so the style and colour changes made for the circles are
        // undone at the restore below.
        val helper = PaintLayerHelper(getPaintAxisLabels())
        // color circles
        getPaintAxisLabels().style = Paint.Style.FILL
        // Row keys that have no entry in rowMargins get no circle.
        for ((key, color) in label.cellWidths) {
            label.rowMargins.getOrNull(key)?.let { margin ->
                val y = yctrl - margin + mXAxis.getTextSize() / 2 + dpToFloat(2)
                getPaintAxisLabels().color = color
                canvas.drawCircle(label.topPadding, y, circleRadius, getPaintAxisLabels())
            }
        }
        helper.restore(getPaintAxisLabels())

        // 标签数量
        val indexs = arrayListOf<Int>()
        // Up to maxLabelCount, every entry is labelled. Above that, only counts 6 to 10 have
        // patterns; larger counts get no labels. When label.visible, each pattern includes the
        // last entry; otherwise it starts at 0.
        if (count <= maxLabelCount) {
            // For example, count 4 with the default maximum of 5 labels indices 0 to 3.
            indexs.addAll(0 until count)
        } else {
            if (label.visible) {
                // Counts above maxLabelCount but below 6, which can occur when the maximum is set
                // below 5, match no branch and get no labels.
                when (count) {
                    6 -> {
                        indexs.addAll(listOf(1, 2, 3, 4, 5))
                    }
                    7 -> {
                        indexs.addAll(listOf(0, 2, 4, 6))
                    }
                    8 -> {
                        indexs.addAll(listOf(1, 3, 5, 7))
                    }
                    9 -> {
                        indexs.addAll(listOf(0, 2, 4, 6, 8))
                    }
                    10 -> {
                        indexs.addAll(listOf(1, 3, 5, 7, 9))
                    }
                }
            } else {
                when (count) {
                    6 -> {
                        indexs.addAll(listOf(0, 1, 2, 3, 4))
                    }
                    7 -> {
                        indexs.addAll(listOf(0, 2, 4, 6))
                    }
                    8 -> {
                        indexs.addAll(listOf(0, 2, 4, 6))
                    }
                    9 -> {
                        indexs.addAll(listOf(0, 2, 4, 6, 8))
                    }
                    10 -> {
                        indexs.addAll(listOf(0, 2, 4, 6, 8))
                    }
                }
            }
        }

        // Indices are chosen from bar data set 0, and each index reads its pixel x from buffer
        // slot index * 2.
        for (index in indexs) {
            val dataSet = barDataSet
            (dataSet.getEntryForIndex(index) as BarEntry).apply {
                // This throws if the entry's data is null or is not a FinanceEntry2.
                val customEntry = (getData() as? FinanceEntry2) as FinanceEntry2

                val positionIndex = index * 2
                // Skips entries that have no pair in the buffer, as when the buffer was sized from
                // fewer entries.
                if (positionIndex >= positions.size) {
                    return@apply
                }

                // 位置
                val xOff = positions.getOrNull(positionIndex).orElse(0f)
                // 默认色
                val originTextColor = mAxisLabelPaint.color

                for ((key, rowLabel) in customEntry.labels) {
                    // A row key missing from rowMargins counts as margin 0, so that row is drawn
                    // at yctrl. Rows with null text are skipped.
                    val yOff = yctrl - label.rowMargins.getOrNull(key).orElse(0).toFloat()
                    val text = rowLabel.text ?: continue
                    mAxisLabelPaint.color = rowLabel.color ?: originTextColor
                    // Every row uses the axis label rotation and the caller's anchor.
                    drawRotatedText(canvas, text, xOff, yOff, mAxisLabelPaint, anchor, angle)
                    // 恢复默认颜色
                    mAxisLabelPaint.color = originTextColor
                }
            }
        }
    }

    /**
     * Draws nothing unless the axis is enabled and its axis line is turned on.
     */
    override fun renderAxisLine(canvas: Canvas) {
        if (mXAxis.isDrawAxisLineEnabled() && mXAxis.isEnabled()) {
            mAxisLinePaint.color = mXAxis.getAxisLineColor()
            mAxisLinePaint.strokeWidth = mXAxis.getAxisLineWidth()
            mAxisLinePaint.pathEffect = mXAxis.getAxisLineDashPathEffect()

            // The line at mViewPortHandler.contentTop() is drawn for TOP, TOP_INSIDE and BOTH_SIDED. The line at mViewPortHandler.contentBottom() is
            // drawn for the bottom positions, and drawTopLine adds mViewPortHandler.contentTop() there as well.
            if (mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.TOP || mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.TOP_INSIDE || mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(
                    mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(),
                    mViewPortHandler.contentTop(), mAxisLinePaint
                )
            }

            if (mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM_INSIDE || mXAxis.getPosition() == com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTH_SIDED) {

                canvas.drawLine(
                    mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(),
                    mViewPortHandler.contentBottom(), mAxisLinePaint
                )
                if (drawTopLine) {
                    canvas.drawLine(
                        mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(),
                        mViewPortHandler.contentTop(), mAxisLinePaint
                    )
                }

            }

        }


    }

    companion object {
        /**
         * fontMetrics and sRect are shared by every instance and overwritten on each
         * drawRotatedText call.
         */
        private val fontMetrics = Paint.FontMetrics()
        private val sRect = Rect()

        /**
         * Draws text so that the anchor fraction of its box lands on (x, y). It measures the text
         * bounds and takes drawOffset, the paint's line spacing, as the text height.
         */
        fun drawRotatedText(
            canvas: Canvas, text: String, x: Float,
            y: Float, paint: Paint, anchor: com.github.mikephil.charting.utils.MPPointF,
            angleDegrees: Float
        ) {
            var x = x
            var y = y
            val drawOffset = paint.getFontMetrics(fontMetrics)
            val length = text.length

            paint.getTextBounds(text, 0, length, sRect)

            // 计算水平偏移量
            var xOff = 0f - sRect.left
            // 计算垂直偏移量 -fontMetrics.ascent 为负高度
            var yOff = 0f
            // Offsetting by minus the ascent moves the baseline down so the top of the text sits
            // at y.
            yOff = -fontMetrics.ascent + yOff

            val align = paint.textAlign
            // The offsets assume left-aligned drawing. The caller's alignment is put back at the
            // end.
            paint.textAlign = Paint.Align.LEFT
            if (angleDegrees != 0f) {
                // Centres the text on the origin before rotating: it moves half the width left and
                // half the line height up.
                xOff = xOff - sRect.width() * 0.5f
                yOff = yOff - drawOffset * 0.5f
                if (anchor.x != 0.5f || anchor.y != 0.5f) {
                    // 直接算出旋转变换后的矩阵大小，然后计算x, y偏移量
                    val transformedSize =
                        com.github.mikephil.charting.utils.Utils.getSizeOfRotatedRectangleByDegrees(sRect.width().toFloat(), drawOffset, angleDegrees)
                    // A non-centre anchor shifts by the rotated box size. Width 40 with anchor.x 1
                    // moves x left by 20.
                    x -= transformedSize.width * (anchor.x - 0.5f)
                    y -= transformedSize.height * (anchor.y - 0.5f)
                    // Returns the pooled FSize to the library's pool.
                    com.github.mikephil.charting.utils.FSize.recycleInstance(transformedSize)
                }
                // Translating before rotating makes the text turn about (x, y), with the save and
                // restore keeping the canvas transform unchanged for later drawing.
                canvas.save()
                canvas.translate(x, y)
                canvas.rotate(angleDegrees)
                canvas.drawText(text, xOff, yOff, paint)
                canvas.restore()
            } else {
                // Without rotation, anchor 0 puts the text's left and top at (x, y). With anchor.x
                // 0.5 and width 40, the text moves left by 20.
                if (anchor.x != 0f || anchor.y != 0f) {
                    // Anchor fractions scale the measured width and line height; anchor.y 1 lifts
                    // the text by a full line height.
                    xOff -= sRect.width() * anchor.x
                    yOff -= drawOffset * anchor.y
                }
                xOff += x
                yOff += y
                canvas.drawText(text, xOff, yOff, paint)
            }
            paint.textAlign = align
        }
    }
}
