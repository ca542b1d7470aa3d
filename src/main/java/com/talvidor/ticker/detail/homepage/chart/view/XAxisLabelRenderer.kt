/*
 * Draws x-axis labels, moving the first and last ones inward when avoidFirstLastClipping is on,
 * and draws the grid lines without the first entry's line. Both methods fill a flat x,y buffer
 * from the axis entries, convert it to pixels, and then draw one item per pair.
 */
package com.talvidor.ticker.detail.homepage.chart.view

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 专门用于绘制 X 轴的标题。开启 avoidFirstLastClipping 时，会对第一个和最后一个标题重设坐标，避免被裁剪。
 */
class XAxisLabelRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer) :
    XAxisRenderer(viewPortHandler, xAxis, trans) {
    /** X轴标题距离边框的padding */
    private var labelPadding = 0f

    /**
     * Takes dp and stores pixels; it is added to the inward shift of the first and last labels.
     */
    fun setLabelPadding(dpLabelPadding: Float) {
        labelPadding = Utils.convertDpToPixel(dpLabelPadding).toFloat()
    }

    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        val centeringEnabled = mXAxis.isCenterAxisLabelsEnabled
        // Only the x slots are filled, so each y slot stays 0.
        val positions = FloatArray(mXAxis.mEntryCount * 2)
        run {
            var i = 0
            while (i < positions.size) {
                // only fill x values
                if (centeringEnabled) {
                    positions[i] = mXAxis.mCenteredEntries[i / 2]
                } else {
                    positions[i] = mXAxis.mEntries[i / 2]
                }
                i += 2
            }
        }
        mTrans.pointValuesToPixel(positions)
        var i = 0
        while (i < positions.size) {
            var x: Float = positions.get(i)
            // Labels whose pixel x falls outside the content bounds are skipped, including the
            // first and last.
            if (mViewPortHandler.isInBoundsX(x)) {
                // The text always comes from mEntries, even when positions come from the centered
                // entries.
                val label: String = mXAxis.valueFormatter.getFormattedValue(
                    mXAxis.mEntries[i / 2], mXAxis
                )
                // 对第一个和最后一个标题重新设置座标，避免被裁剪
                if (mXAxis.isAvoidFirstLastClippingEnabled) {
                    val labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label).toFloat()

                    // The last label moves left by half its width plus the padding only when it is
                    // wider than twice the right offset and would run past the chart width. For
                    // example, with a 10px offset, a 40px label, x = 300 and a width of 320, both
                    // tests pass and x becomes 280 minus the padding.
                    if (i / 2 == mXAxis.mEntryCount - 1 && mXAxis.mEntryCount > 1) {
                        if (labelWidth > mViewPortHandler.offsetRight() * 2 && x + labelWidth > mViewPortHandler.chartWidth) {
                            x -= labelWidth / 2f + labelPadding
                        }
                    } else if (i == 0) {
                        x += labelWidth / 2 + labelPadding
                    }
                }
                drawLabel(c, label, x, pos, anchor, labelRotationAngleDegrees)
            }
            i += 2
        }
    }

    override fun renderGridLines(c: Canvas) {
        if (!mXAxis.isDrawGridLinesEnabled || !mXAxis.isEnabled) return
        val clipRestoreCount: Int = c.save()
        c.clipRect(gridClippingRect)
        // The buffer is reallocated only when the entry count changes.
        if (mRenderGridLinesBuffer.size != mAxis.mEntryCount * 2) {
            mRenderGridLinesBuffer = FloatArray(mXAxis.mEntryCount * 2)
        }
        val positions = mRenderGridLinesBuffer
        // 跳过第一条网格线
        var i = 2
        while (i < positions.size) {
            positions[i] = mXAxis.mEntries[i / 2]
            positions[i + 1] = mXAxis.mEntries[i / 2]
            i += 2
        }
        mTrans.pointValuesToPixel(positions)
        setupGridPaint()
        val gridLinePath = mRenderGridLinesPath
        gridLinePath.reset()
        i = 2
        while (i < positions.size) {
            drawGridLine(c, positions[i], positions[i + 1], gridLinePath)
            i += 2
        }
        // Restores the clip that was saved before drawing the grid lines.
        c.restoreToCount(clipRestoreCount)
    }
}
