/*
 * Draws a touch-disabled line chart of two series, the total-yield entries and the change-ratio
 * entries, both plotted against the right Y axis. The constructor sets up the chart and both axes,
 * then swaps in custom renderers for the right-axis grid and for the lines. Callers pass data
 * through setChartData, which turns grid and labels on, builds the LineData in buildLineData,
 * hands the yield entries to the X-axis formatter, picks an X label count and finally assigns the
 * data and redraws.
 */
package com.talvidor.wefolio.hisperformance.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.community.wefolio.chart.ColorLineDataSet
import com.talvidor.dynamicmodule.community.wefolio.chart.FilledLineRenderer
import com.talvidor.dynamicmodule.community.wefolio.chart.WefolioGridRenderer
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.resource.R
import kotlin.math.abs

/**
 * WeFolio历史表现走势图
 */
class WefolioHisPerformanceChart : LineChart {

    /**
     * Read first by setYAxis during construction, so the typeface is loaded while the view is
     * built rather than at first draw.
     */
    private val normalFontLazy: Lazy<Typeface>

    private val normalFont: Typeface
        get() = normalFontLazy.value

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Must be assigned before setYAxis runs below, because normalFont reads this lazy; moving
        // it later would read an unassigned val.
        normalFontLazy = lazy { TypefaceCache.loadTypeface("OpenSansRegular.ttf", this.context) }
        ChartUtils.setupChart(this)
        legend.setEnabled(false)
        description.setEnabled(false)
        // 禁止点击高亮
        isHighlightPerTapEnabled = false
        // 不允许触摸
        setTouchEnabled(false)
        setNoDataText("")
        minOffset = 0f

        extraBottomOffset = 2f
        // The Y range is recomputed from the currently visible entries instead of the whole data
        // set.
        setAutoScaleMinMaxEnabled(true)
        setXAxis()
        setYAxis()
        // Replaced only after setYAxis has configured axisRight; the right transformer is used
        // because both data sets depend on the right axis.
        mAxisRendererRight = WefolioGridRenderer(viewPortHandler, axisRight, getTransformer(AxisDependency.RIGHT))
        // setGridVisible casts renderer back to FilledLineRenderer with a safe cast, so swapping
        // in another type makes that toggle a silent no-op.
        renderer = FilledLineRenderer(this, animator, viewPortHandler)
    }

    private fun setXAxis() {
        val xAxis = xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setYOffset(3.5f)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setDrawGridLines(true)
        // Dashes of 2dp drawn and 2dp gap, with a 2dp phase.
        xAxis.setGridDashedLine(
            DashPathEffect(
                floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)),
                Utils.convertDpToPixel(2f)
            )
        )
        xAxis.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        xAxis.setDrawAxisLine(true)
        xAxis.setAxisLineColor(R.attr.zx007.resolveColor())
        xAxis.setGridLineWidth(1f)
        xAxis.setTextSize(10f)
        xAxis.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        // Labels start hidden; setGridVisible shows them, and setChartData always calls it with
        // true.
        xAxis.setDrawLabels(false)
        xAxis.setLabelCount(3, false)
        xAxis.setAvoidFirstLastClipping(true)
        xAxis.setGranularity(1f)
        xAxis.setGranularityEnabled(true)
        xAxis.valueFormatter = ProfitXAxisValueFormatter()

        val xAxisRenderer = FinanceXAxisRenderer(
            viewPortHandler, xAxis,
            getTransformer(AxisDependency.LEFT)
        )
        xAxisRenderer.setLabelOffset(Utils.convertDpToPixel(11f))
        setXAxisRenderer(xAxisRenderer)
    }

    private fun setYAxis() {
        val yAxis = axisRight
        // Shared setup is applied first; every setting below overrides it where they overlap.
        ChartUtils.setupAxis(yAxis) // 设置Y轴显示相关内容
        yAxis.setDrawLabels(true)
        // Extra space is a percent of the data range: for values 0 to 10 the axis spans -1.5 to
        // 14.
        yAxis.setSpaceTop(40f)
        yAxis.setSpaceBottom(15f)
        yAxis.setLabelCount(4)
        yAxis.setXOffset(11f)
        yAxis.setYOffset(54f)
        yAxis.setZeroLineWidth(1f)
        yAxis.setZeroLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        yAxis.setDrawGridLines(true)
        // Overrides the setDrawLabels(true) above, so right-axis labels start hidden until
        // setGridVisible(true).
        yAxis.setDrawLabels(false)
        yAxis.setGridDashedLine(
            DashPathEffect(
                floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)),
                Utils.convertDpToPixel(2f)
            )
        )

        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yAxis.setTextSize(11f)
        yAxis.typeface = normalFont
        yAxis.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
        yAxis.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        yAxis.setDrawZeroLine(true)
        yAxis.setDrawGridLines(true)
        yAxis.setDrawAxisLine(false)
        yAxis.valueFormatter = IAxisValueFormatter { value, _ -> NumberUtils.formatValue(value) }
        yAxis.setLabelCount(4, false)

        // The left axis carries no data and draws nothing, but gets the same top and bottom
        // spacing as the right axis.
        val yAxisLeft = axisLeft
        yAxisLeft.setDrawGridLines(false)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.setDrawLabels(false)
        yAxisLeft.setSpaceTop(40f)
        yAxisLeft.setSpaceBottom(15f)
    }


    /**
     * 显示网格和Y轴数据
     */
    fun setGridVisible(gridVisible: Boolean) {
        // Grid lines stay on either way; only the zero line, labels, renderer drawing and X labels
        // follow the flag.
        axisRight.setDrawZeroLine(gridVisible)
        axisRight.setDrawLabels(gridVisible)
        axisRight.setDrawGridLines(true)
        // When hidden, force is true so exactly four evenly spaced label positions are used; when
        // shown, the axis picks rounded positions.
        axisRight.setLabelCount(4, !gridVisible)
        (renderer as? FilledLineRenderer)?.setDrawEnabled(gridVisible)
        axisRight.setDrawLabels(gridVisible)
        xAxis.setDrawLabels(gridVisible)
        xAxis.setDrawAxisLine(true)
        xAxis.setEnabled(true)
    }

    /**
     * 填充数据
     */
    fun setChartData(
        totalYieldList: List<Entry>?,
        changeRatioEntries: List<Entry>?,
        forcedUpdate: Boolean
    ) {
        // A null yield list leaves the current data and axis setup untouched.
        totalYieldList ?: return
        setGridVisible(true)
        val lineData = buildLineData(totalYieldList, changeRatioEntries)
        // Counts entries across both data sets, so 4 yield plus 4 change-ratio entries gives 8.
        val entryCount = lineData.getEntryCount()

        val formatter = xAxis.valueFormatter
        if (formatter is ProfitXAxisValueFormatter) {
            formatter.setEntries(totalYieldList)
        }

        if (forcedUpdate) {
            // Despite its name this is the X span; X from 0 to 19 gives 19, so the maximum
            // horizontal zoom becomes 95.
            val yRange = abs(lineData.getXMax() - lineData.getXMin())
            val mvsx = yRange / 1.toFloat() * 5
            viewPortHandler.setMaximumScaleX(mvsx)
            val xAxis = xAxis
            xAxis.resetAxisMaximum()
            fitScreen()
            // Label count follows the combined entry count: 8 entries gives 6 labels, 40 gives 7.
            if (entryCount <= 5) {
                xAxis.setLabelCount(entryCount)
            } else if (entryCount <= 30) {
                xAxis.setLabelCount(6)
            } else {
                xAxis.setLabelCount(7)
            }
        } else {
            // Up to three unforced labels follow the yield list size; longer lists get exactly
            // three forced labels, at both ends and the middle.
            if (totalYieldList.size <= 3) {
                xAxis.setLabelCount(totalYieldList.size, false)
            } else {
                xAxis.setLabelCount(3, true)
            }
        }
        // Exceptions from assigning data or redrawing are printed and swallowed, so the caller
        // never sees a failure.
        try {
            this.data = lineData
            this.invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 拼接数据
     */
    private fun buildLineData(totalYieldList: List<Entry>, changeRatioEntries: List<Entry>?): LineData {
        val chartSettings = ChartSettings.getInstance()
        val pointColor = ColorUtils.getColorBySign(context, 1)
        val plunge = ColorUtils.getColorBySign(context, -1)
        val list: MutableList<ILineDataSet> = ArrayList()
        // Yield series: right axis, no circles, fill, values or highlight, a 2-wide line, and both
        // negative and positive colours set to cg006.
        val firstLineDataSet =
            ColorLineDataSet(totalYieldList, "ProfitV6").apply {
                setAxisDependency(AxisDependency.RIGHT)
                setDrawCircles(false)
                setColor(chartSettings.defaultLineColor)
                setDrawFilled(false)
                setLineWidth(2f)
                setFillAlpha(255)
                setDrawValues(false)
                setDrawHighlightIndicators(false)
                negativeColor = R.attr.cg006.resolveColor()
                positiveColor = R.attr.cg006.resolveColor()
            }
        list.add(firstLineDataSet)
        // Change-ratio series is set up like the yield one but coloured cg003; changeRatioEntries
        // is passed through even when null.
        val lineDataSet =
            ColorLineDataSet(changeRatioEntries, "ProfitV6").apply {
                setAxisDependency(AxisDependency.RIGHT)
                setDrawCircles(false)
                setColor(chartSettings.defaultLineColor)
                setDrawFilled(false)
                setLineWidth(2f)
                setFillAlpha(255)
                setDrawValues(false)
                setDrawHighlightIndicators(false)
                negativeColor = R.attr.cg003.resolveColor()
                positiveColor = R.attr.cg003.resolveColor()
            }
        list.add(lineDataSet)
        return LineData(list)
    }
}
