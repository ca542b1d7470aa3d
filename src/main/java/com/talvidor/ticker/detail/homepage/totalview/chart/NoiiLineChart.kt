/*
 * Draws up to three price series (reference, near and far) against item index, with a dashed grid,
 * and reports the latest reference point after every draw. The constructor swaps in custom
 * right-axis and x-axis objects along with their renderers. setNoiiData sets the x range from the
 * slot count, passes the edge labels to the x axis, builds the series and redraws. onDraw then
 * hands the last reference point to the listener set through setOnDrawFinishListener.
 */
package com.talvidor.ticker.detail.homepage.totalview.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

/**
 * 实时NOII面板的折线图
 *
 */
class NoiiLineChart(context: Context) : LineChart(context) {
    private var drawFinishListener: ((Float?, Float?) -> Unit)? = null

    /**
     * Chart values, not pixels, of the last non-zero reference entry; null when there is none.
     */
    private var lastEntryX: Float? = null
    private var lastEntryY: Float? = null

    /**
     * Replaces the default right axis; setNoiiData sets its limitValue to the latest reference
     * price.
     */
    private val rightAxis = ValueLimitLine()

    init {
        setNoDataText("")
        description?.isEnabled = false
        minOffset = 0f
        extraBottomOffset = 4f
        setTouchEnabled(false)
        legend.isEnabled = false
        axisLeft.isEnabled = false

        rightAxis.setDrawAxisLine(false)
        rightAxis.setDrawGridLines(true)
        rightAxis.setDrawLabels(false)

        rightAxis.setAxisLineWidth(0.5f)
        rightAxis.setGridColor(DensityUtils.applyAlpha(0.12f, ThemeUtils.resolveThemeColor(context, R.attr.nc313)))
        val dashSize = Utils.convertDpToPixel(3f)
        rightAxis.setGridDashedLine(DashPathEffect(floatArrayOf(dashSize, dashSize), dashSize))
        // The superclass has already built its own axes and renderers. The renderers created below
        // are tied to the replacement axes, so they are built only after both assignments.
        mAxisRight = rightAxis

        mXAxis = NoiiDateXAxis()
        xAxis.setDrawLabels(true)
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(true)

        xAxis.setTextSize(10f)
        xAxis.setYOffset(4f)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc312))
        xAxis.setAxisLineColor(DensityUtils.applyAlpha(0.12f, ThemeUtils.resolveThemeColor(context, R.attr.nc120)))
        xAxis.setGridLineWidth(1f)

        mXAxisRenderer = EdgeLabelXAxisRenderer(viewPortHandler, xAxis, getTransformer(YAxis.AxisDependency.RIGHT))
        mAxisRendererRight = LimitLinePositionRenderer(viewPortHandler, rightAxis, getTransformer(YAxis.AxisDependency.RIGHT))
    }

    fun setOnDrawFinishListener(listener: (Float?, Float?) -> Unit) {
        drawFinishListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        // The listener runs on every draw, not only after new data, and gets whatever values the
        // last setNoiiData left.
        super.onDraw(canvas)
        // 绘制完成后回调最后一个参考价点的坐标值
        drawFinishListener?.invoke(lastEntryX, lastEntryY)
    }

    fun setNoiiData(data: NoiiChartData) {
        // X positions are item indexes, so a count of 125 gives an axis from 0 to 124 and fewer
        // items leave the right side empty; a count of 0 or less gives 0.
        xAxis.setAxisMaximum((data.count - 1).toFloat().coerceAtLeast(0f))
        (xAxis as? NoiiDateXAxis)?.startLabel = data.startLabel
        (xAxis as? NoiiDateXAxis)?.endLabel = data.endLabel

        val refEntries = ArrayList<Entry>()
        val nearEntries = ArrayList<Entry>()
        val farEntries = ArrayList<Entry>()
        // A zero price is left out of its series, so a series can have fewer entries than there
        // are items, while each entry keeps its item index as x.
        data.items.forEachIndexed { index, data ->
            val refPrice = NumberUtils.parseFloatOrZero(data.imbRefPrice)
            val nearPrice = NumberUtils.parseFloatOrZero(data.imbNearPrice)
            val farPrice = NumberUtils.parseFloatOrZero(data.imbFarPrice)

            if (refPrice != 0f) refEntries.add(Entry(index.toFloat(), refPrice))
            if (nearPrice != 0f) nearEntries.add(Entry(index.toFloat(), nearPrice))
            if (farPrice != 0f) farEntries.add(Entry(index.toFloat(), farPrice))
        }

        // When no price is non-zero, each series gets a single (0, 0) entry so the chart still has
        // data and the reported point is (0, 0).
        if (refEntries.isEmpty() && nearEntries.isEmpty() && farEntries.isEmpty()) {
            refEntries.add(Entry(0f, 0f))
            nearEntries.add(Entry(0f, 0f))
            farEntries.add(Entry(0f, 0f))
        }

        // If only near or far prices exist, these stay null and the listener receives nulls.
        rightAxis.limitValue = refEntries.lastOrNull()?.y
        lastEntryX = refEntries.lastOrNull()?.x
        lastEntryY = refEntries.lastOrNull()?.y

        val refDataSet = if (refEntries.isNotEmpty()) LineDataSet(refEntries, "ImbRef") else null
        val nearDataSet = if (nearEntries.isNotEmpty()) LineDataSet(nearEntries, "ImbNear") else null
        val farDataSet = if (farEntries.isNotEmpty()) LineDataSet(farEntries, "ImbFar") else null

        refDataSet?.let {
            it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.cg006))
            it.setLineWidth(1.5f)
            it.setDrawCircles(false)
            it.setDrawValues(false)
            it.setDrawFilled(true)
            it.fillDrawable =
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(
                        DensityUtils.applyAlpha(0.16f, ThemeUtils.resolveThemeColor(context, R.attr.cg006)),
                        DensityUtils.applyAlpha(0f, ThemeUtils.resolveThemeColor(context, R.attr.cg006))
                    )
                )
        }
        nearDataSet?.let {
            // An alpha of 102 out of 255 draws the near and far lines at 40% opacity, fainter than
            // the solid reference line.
            it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.fz008), 102)
            it.setLineWidth(1f)
            it.setDrawCircles(false)
            it.setDrawValues(false)
            it.setDrawFilled(false)
        }
        farDataSet?.let {
            it.setColor(ThemeUtils.resolveThemeColor(context, R.attr.fz014), 102)
            it.setLineWidth(1f)
            it.setDrawCircles(false)
            it.setDrawValues(false)
            it.setDrawFilled(false)
        }

        val dataSets = mutableListOf<LineDataSet>()
        if (refDataSet != null) {
            dataSets.add(refDataSet)
        }
        if (nearDataSet != null) {
            dataSets.add(nearDataSet)
        }
        if (farDataSet != null) {
            dataSets.add(farDataSet)
        }
        if (dataSets.isNotEmpty()) {
            setData(LineData(dataSets))
            invalidate()
        }
    }
}
