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
import com.talvidor.financechats.setting.ChartSettings
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.utils.ChartUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.resource.R
import kotlin.math.abs

/**
 * WeFolio历史表现走势图
 */
class WefolioHisPerformanceChart : LineChart {

    private val normalFontLazy: Lazy<Typeface>

    private val normalFont: Typeface
        get() = normalFontLazy.value

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        normalFontLazy = lazy { TypefaceCache.loadTypeface("OpenSansRegular.ttf", this.context) }
        ChartUtils.initChart(this)
        legend.f(false)
        description.f(false)
        // 禁止点击高亮
        isHighlightPerTapEnabled = false
        // 不允许触摸
        setTouchEnabled(false)
        setNoDataText("")
        minOffset = 0f

        extraBottomOffset = Utils.a(2f)
        setAutoScaleMinMaxEnabled(true)
        setXAxis()
        setYAxis()
        mAxisRendererRight = WefolioGridRenderer(viewPortHandler, axisRight, getTransformer(AxisDependency.RIGHT))
        renderer = FilledLineRenderer(this, animator, viewPortHandler)
    }

    private fun setXAxis() {
        val xAxis = xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.i(3.5f)
        xAxis.i(true)
        xAxis.a(true)
        xAxis.a(
            DashPathEffect(
                floatArrayOf(Utils.a(2f), Utils.a(2f)),
                Utils.a(2f)
            )
        )
        xAxis.a(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        xAxis.b(true)
        xAxis.b(R.attr.zx007.resolveColor())
        xAxis.a(1f)
        xAxis.j(10f)
        xAxis.e(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
        xAxis.c(false)
        xAxis.setLabelCount(3, false)
        xAxis.i(true)
        xAxis.c(1f)
        xAxis.d(true)
        xAxis.valueFormatter = ProfitXAxisValueFormatter()

        val xAxisRenderer = FinanceXAxisRenderer(
            viewPortHandler, xAxis,
            getTransformer(AxisDependency.LEFT)
        )
        xAxisRenderer.setTextSize(Utils.a(11f))
        setXAxisRenderer(xAxisRenderer)
    }

    private fun setYAxis() {
        val yAxis = axisRight
        ChartUtils.styleAxis(yAxis) // 设置Y轴显示相关内容
        yAxis.c(true)
        yAxis.k(40f)
        yAxis.l(15f)
        yAxis.c(4)
        yAxis.h(11f)
        yAxis.i(54f)
        yAxis.m(1f)
        yAxis.f(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
        yAxis.a(true)
        yAxis.c(false)
        yAxis.a(
            DashPathEffect(
                floatArrayOf(Utils.a(2f), Utils.a(2f)),
                Utils.a(2f)
            )
        )

        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
        yAxis.j(11f)
        yAxis.typeface = normalFont
        yAxis.e(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
        yAxis.a(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
        yAxis.k(true)
        yAxis.a(true)
        yAxis.b(false)
        yAxis.valueFormatter = IAxisValueFormatter { value, _ -> NumberUtils.formatValue(value) }
        yAxis.setLabelCount(4, false)

        val yAxisLeft = axisLeft
        yAxisLeft.a(false)
        yAxisLeft.b(false)
        yAxisLeft.c(false)
        yAxisLeft.k(40f)
        yAxisLeft.l(15f)
    }


    /**
     * 显示网格和Y轴数据
     */
    fun setGridVisible(gridVisible: Boolean) {
        axisRight.k(gridVisible)
        axisRight.c(gridVisible)
        axisRight.a(true)
        axisRight.setLabelCount(4, !gridVisible)
        (renderer as? FilledLineRenderer)?.setDrawEnabled(gridVisible)
        axisRight.c(gridVisible)
        xAxis.c(gridVisible)
        xAxis.b(true)
        xAxis.f(true)
    }

    /**
     * 填充数据
     */
    fun setChartData(
        totalYieldList: List<Entry>?,
        changeRatioEntries: List<Entry>?,
        forcedUpdate: Boolean
    ) {
        totalYieldList ?: return
        setGridVisible(true)
        val lineData = buildLineData(totalYieldList, changeRatioEntries)
        val entryCount = lineData.m()

        val formatter = xAxis.valueFormatter
        if (formatter is ProfitXAxisValueFormatter) {
            formatter.setData(totalYieldList)
        }

        if (forcedUpdate) {
            val yRange = abs(lineData.i() - lineData.h())
            val mvsx = yRange / 1.toFloat() * 5
            viewPortHandler.b(mvsx)
            val xAxis = xAxis
            xAxis.w()
            l()
            if (entryCount <= 5) {
                xAxis.c(entryCount)
            } else if (entryCount <= 30) {
                xAxis.c(6)
            } else {
                xAxis.c(7)
            }
        } else {
            if (totalYieldList.size <= 3) {
                xAxis.setLabelCount(totalYieldList.size, false)
            } else {
                xAxis.setLabelCount(3, true)
            }
        }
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
        val pointColor = ColorUtils.prepareColor(context, 1)
        val plunge = ColorUtils.prepareColor(context, -1)
        val list: MutableList<ILineDataSet> = ArrayList()
        val firstLineDataSet =
            ColorLineDataSet(totalYieldList, "ProfitV6").apply {
                setAxisDependency(AxisDependency.RIGHT)
                e(false)
                f(chartSettings.lineColor)
                g(false)
                f(2f)
                k(255)
                b(false)
                l(false)
                negativeColor = R.attr.cg006.resolveColor()
                positiveColor = R.attr.cg006.resolveColor()
            }
        list.add(firstLineDataSet)
        val lineDataSet =
            ColorLineDataSet(changeRatioEntries, "ProfitV6").apply {
                setAxisDependency(AxisDependency.RIGHT)
                e(false)
                f(chartSettings.lineColor)
                g(false)
                f(2f)
                k(255)
                b(false)
                l(false)
                negativeColor = R.attr.cg003.resolveColor()
                positiveColor = R.attr.cg003.resolveColor()
            }
        list.add(lineDataSet)
        return LineData(list)
    }
}
