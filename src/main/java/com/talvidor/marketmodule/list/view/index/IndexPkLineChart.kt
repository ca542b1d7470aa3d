/*
 * A line chart that cannot be touched and plots one line per ticker against a single right-hand
 * value axis, with time labels along the x axis. The constructor turns off touch, zoom,
 * highlighting, legend and description. initChart then installs custom right-axis, x-axis and line
 * renderers and styles them from theme colors. setChartData takes an IndexPkViewModel and sets the
 * x range, time labels, time zone and decimal places. It then builds the data sets so that the
 * selected ticker is drawn last and thicker, and assigns them as the chart's LineData.
 */
package com.talvidor.marketmodule.list.view.index

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.chart.time.TimeMarker
import com.talvidor.financechats.uschart.axis.ChartXAxis
import com.talvidor.financechats.uschart.axis.ChartXAxisRenderer
import com.talvidor.financechats.uschart.axis.UsYAxis
import com.talvidor.financechats.uschart.axis.UsYAxisRenderer
import com.talvidor.resource.R
import java.util.Comparator
import java.util.TimeZone

class IndexPkLineChart : LineChart {


    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        setDoubleTapToZoomEnabled(false)
        setTouchEnabled(false)
        setDrawGridBackground(false)
        setNoDataText("")
        // The y range is recomputed from the entries in view, so each new data load rescales the
        // axis without any manual min or max.
        setAutoScaleMinMaxEnabled(true)

        description.setEnabled(false)

        legend.setEnabled(false)

        // With no touch listener and touch disabled, the base chart handles no gestures; the
        // onTouchEvent override below still reports every event as consumed.
        mChartTouchListener = null
        setHighlightPerTapEnabled(false)
        setMinOffset(0f)
        setExtraBottomOffset(3.5f)
        initChart()
    }

    private fun initChart() {
        val right = UsYAxis(YAxis.AxisDependency.RIGHT, false)
        val rightAxis: YAxis = right
        ChartUtils.setupAxis(rightAxis)
        // The same UsYAxis instance becomes the chart's right axis and is later passed to its
        // renderer, so settings made through axisRight reach what gets drawn.
        mAxisRight = rightAxis
        right.let {
            it.setDrawLabels(true)
            it.setTextSize(11f)
            it.setXOffset(12f)
            it.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            it.setValueFormatter {value: Float, axis: AxisBase? -> formatAxisValue(value, axis) }
        }

        // The renderer uses the RIGHT transformer because every data set is bound to the right
        // axis and the left axis is disabled.
        val rightYRender = UsYAxisRenderer(viewPortHandler, right, getTransformer(YAxis.AxisDependency.RIGHT))
        rightYRender.setDrawLabelsEnabled(true)
        rightYRender.setAdjustLabels(true)
        setRendererRightYAxis(rightYRender)

        axisLeft.setEnabled(false)
        axisLeft.setSpaceTop(25F)
        axisLeft.setSpaceBottom(12f)
        // Space values are percentages of the data range, so the lines get 25% headroom above the
        // highest value and 12% below the lowest.
        axisRight.setSpaceTop(25F)
        axisRight.setSpaceBottom(12f)
        axisRight.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
        axisRight.setAxisLineWidth(0.5f)
        axisRight.setDrawGridLines(true)

        // The default time zone applies only until setChartData replaces it with the series' own
        // zone.
        val xAxisModel = ChartXAxis(101, TimeZone.getDefault())

        ChartUtils.setupAxis(xAxisModel)
        // The x renderer also maps through the right-axis transformer, matching the only axis the
        // data sets depend on.
        val xAxisRender = ChartXAxisRenderer(viewPortHandler, xAxisModel, this.getTransformer(YAxis.AxisDependency.RIGHT))

        xAxisRender.setLabelsEnabled(true)
        xAxisRender.setGridEnabled(false)
        xAxisRender.setLabelOffset(com.github.mikephil.charting.utils.Utils.convertDpToPixel(10f))
        xAxisRender.setAdjustLabels(true)
        xAxisModel.setDrawGridLines(true)
        xAxisModel.setGridLineWidth(0.5f)
        xAxisModel.setDrawAxisLine(true)
        xAxisModel.setYOffset(3.5f)
        xAxisModel.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        xAxisModel.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
        xAxisModel.setAxisLineWidth(0.5f)
        xAxisModel.setDrawLabels(true)
        // Dashed grid: 3 dp line, 3 dp gap, 3 dp phase.
        xAxisModel.enableGridDashedLine(dpToFloat(3), dpToFloat(3), dpToFloat(3))
        xAxisModel.setTextSize(10f)

        mXAxis = xAxisModel
        setXAxisRenderer(xAxisRender)

        // Replaces the default line renderer used to draw the data sets.
        renderer = RoundCapChartRenderer(this, this.getAnimator(), this.getViewPortHandler())

        val typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
        xAxisModel.setTypeface(typeface)
        axisRight.setTypeface(typeface)

    }


    /**
     * Infinite values show as "--". Other values go through their Float string form to
     * formatDecimal with 2 decimals.
     */
    private fun formatAxisValue(value: Float, axis: AxisBase?): String {
       return if(value.isInfinite()) "--" else NumberFormatUtils.formatDecimal(value.toString(), 2)
    }

    fun setChartData(chartData: IndexPkViewModel?) {
        // A null model leaves whatever the chart already shows.
        if (chartData == null) {
            return
        }

        // The axis is sized from maxWidth, the first day's point count, not from the number
        // of entries loaded.
        this.xAxis.setAxisMaximum(chartData.maxWidth.toFloat())
        (this.rendererXAxis as? ChartXAxisRenderer)?.let {
            val axis = it.getXAxis()
            axis.setAllLabels(chartData.labels.map { label -> TimeMarker(label.index, label.date) })
            // The renderer writes the labels in its axis's time zone.
            axis.setTimeZone(chartData.timeZone)
        }
        (this.axisRight as? UsYAxis)?.let {
            it.setDecimalPlaces(chartData.decimals)
        }

        // Map keys are positions in tickerIdList, and sorting them fixes the draw order. For
        // example, list [A, B, M] with M selected gives keys 0, 1, 100 and draw order A, B, M.
        // Tickers with no entry in dataMap get no line.
        val rightDataSetMap = mutableMapOf<Int, LineDataSet>()
        val rightDataSets = mutableListOf<LineDataSet>()
        chartData.tickerIdList.forEachIndexed { index, tickerId ->
            val dataList = chartData.dataMap[tickerId] ?: return@forEachIndexed
            val lineDataSet = LineDataSet(dataList, "")
            // Tickers missing from colorMap fall back to red.
            val color = chartData.colorMap[tickerId] ?: Color.RED
            if (tickerId == chartData.getSelectTickerId()) {
                // The selected ticker uses key 100 so it sorts last and is drawn on top
                rightDataSetMap[100] =lineDataSet
                lineDataSet.setLineWidth(2f)
                lineDataSet.setColor(color)
            } else {
                rightDataSetMap[index] = lineDataSet
                lineDataSet.setLineWidth(1f)
                lineDataSet.setColor(color)
            }
            lineDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT)
            lineDataSet.setDrawValues(false)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawFilled(false)
        }

        rightDataSetMap.toSortedMap(IntegerComparator()).forEach { entry ->
            rightDataSets.add(entry.value)
        }

        // all() is also true for an empty list, so when no ticker has entries the previous data
        // stays on screen.
        if (rightDataSets.all { it.getEntryCount() == 0 }) return

        this.data = LineData(rightDataSets)
        invalidate()
    }

    /**
     * Orders keys ascending; a null key counts as equal to any other key.
     */
    class IntegerComparator : Comparator<Int?> {
        override fun compare(p0: Int?, p1: Int?): Int {
            if (p0 == null || p1 == null || p0 == p1) {
                return 0
            }
            return if (p0 > p1) 1 else -1
        }
    }

    /**
     * Every event is reported as handled, so the gesture stays with this view instead of going on
     * to the parent's onTouchEvent.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return true
    }
}
