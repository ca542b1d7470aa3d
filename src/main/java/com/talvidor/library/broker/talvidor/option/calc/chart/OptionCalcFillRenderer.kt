/*
 * Draws line-data fill areas as a vertical gradient in place of the base renderer's fill.
 * drawLinearFill splits the visible index range into chunks. buildFillPath traces each chunk into
 * the shared path buffer in value coordinates, and the transformer maps that buffer to pixels
 * before it is filled.
 */
package com.talvidor.library.broker.talvidor.option.calc.chart

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.renderer.BarLineScatterCandleBubbleRenderer
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

/**
 * @Description: 期权计算器fill区域的渲染器
 */
class OptionCalcFillRenderer : LineChartRenderer {
    /** 渐变 */
    private val fillDrawable: GradientDrawable by lazy {
        // Built on first use from one theme color at two alpha levels: almost transparent at the
        // bottom and 0.3 at the top.
        GradientDrawable(
            GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(
                R.attr.cg006.resolveColor(0.001f), R.attr.cg006.resolveColor(0.3f)
            )
        )
    }

    constructor(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: com.github.mikephil.charting.utils.ViewPortHandler) :
            super(chart, animator, viewPortHandler)

    override fun drawLinearFill(
        canvas: Canvas?,
        dataSet: ILineDataSet?,
        trans: com.github.mikephil.charting.utils.Transformer?,
        bounds: BarLineScatterCandleBubbleRenderer.XBounds?
    ) {
        canvas ?: return
        dataSet ?: return
        trans ?: return
        bounds ?: return

        val filled = mGenerateFilledPathBuffer
        val minx = bounds.min
        val maxx = bounds.min + bounds.range
        var pNum = 0
        var high = 0
        // 每次最多绘制128个点
        while (pNum * 128 + minx <= maxx) {
            high =
                if ((pNum * 128 + minx + 128) <= maxx) {
                    pNum * 128 + minx + 128
                } else {
                    maxx
                }

            if ((pNum * 128 + minx) <= high) {
                buildFillPath(dataSet, pNum * 128 + minx, high, filled)
                // The buffer is reused, so each chunk must be converted and drawn before the next
                // one resets it.
                trans.pathValueToPixel(filled)
                drawFilledPath(
                    canvas, filled, fillDrawable
                )
            }
            pNum++
        }
    }

    private fun buildFillPath(dataSet: ILineDataSet, minx: Int, maxx: Int, filled: Path) {
        val matrix = dataSet.getFillFormatter()

        // This is the baseline y value the area is closed against, taken from the data set's fill
        // formatter.
        val minimum = matrix.getFillLinePosition(dataSet, mChart)

        val phaseY = mAnimator.phaseY
        val isDrawSteppedEnabled = dataSet.getMode() == LineDataSet.Mode.STEPPED

        filled.reset()

        val e = dataSet.getEntryForIndex(minx)
        filled.moveTo(e.getX(), minimum)
        // Heights are scaled by the animator's phase, so the fill grows with the chart animation.
        filled.lineTo(e.getX(), e.getY() * phaseY)

        // 跳过越界的点
        var currentEntry: Entry? = null
        var previousEntry: Entry? = e
        var x = minx + 1
        while (x <= maxx) {
            // Indexes outside the data set are skipped rather than read.
            if (x in 0..<dataSet.getEntryCount()) {
                currentEntry = dataSet.getEntryForIndex(x)
                if (currentEntry != null) {
                    // In stepped mode, a horizontal segment at the previous height is added before
                    // rising to the new height.
                    if (isDrawSteppedEnabled && previousEntry != null) {
                        filled.lineTo(currentEntry.getX(), previousEntry.getY() * phaseY)
                    }
                    filled.lineTo(currentEntry.getX(), currentEntry.getY() * phaseY)
                    previousEntry = currentEntry
                }
            }
            if (x == maxx) break
            x++
        }
        // When no later entry was added, close() joins the path straight back to its start without
        // dropping to the baseline.
        if (currentEntry != null) {
            filled.lineTo(currentEntry.getX(), minimum)
        }
        filled.close()
    }
}
