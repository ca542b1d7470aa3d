package com.talvidor.library.broker.common.home.page.fragment.pl.view.chart

import android.content.Context
import android.graphics.DashPathEffect
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.config.ChartSettings
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.util.ChartUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.library.broker.talvidor.profit.profitv6.common.dataset.ProfitDataSet
import com.talvidor.library.broker.talvidor.profit.profitv6.chart.renderer.ProfitLineRenderer
import com.talvidor.library.broker.talvidor.profit.profitv6.common.renderer.ProfitYAxisRenderer
import com.talvidor.resource.R
import kotlin.math.abs

/**
 * Line chart for cumulative profit and loss. Values plot against the right axis, which has its own
 * axis and line renderers.
 */
class CumulativeBaseLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LineChart(context, attrs, defStyle) {


    private var cardShareMode = false

    private val normalFont by lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }

    /**
     * Only read in createDataSet, so a new width shows on the next setChartData call, not on the
     * data already drawn.
     */
    var dataLineWidth = 2.0f

    init {
        ChartUtils.initChart(this)

        with(legend) {
            isEnabled = false
        }

        with(description) {
            isEnabled = false
        }

        setHighlightPerTapEnabled(false)

        // Chart gestures stay off; the parent group view decides which touches reach this chart.
        setTouchEnabled(false)
        // An empty no-data text keeps the chart blank when there is no data, since the group view
        // shows its own empty layout.
        setNoDataText("")
        minOffset = 0f
        extraBottomOffset = Utils.convertDpToPixel(2f)
        isAutoScaleMinMaxEnabled = true


        xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            i(3.5f)
            i(true)
            a(true)
            a(
                DashPathEffect(
                    floatArrayOf(Utils.convertDpToPixel(6f), Utils.convertDpToPixel(3f)),
                    Utils.convertDpToPixel(3f)
                )
            )
            a(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            b(true)
            b(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
            a(0.5f)
            j(ChartSettings.getInstance().axisStyle.textSize)
            e(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
            c(false)
            setLabelCount(3, false)
            i(true)
            c(1.0f)
            d(true)
            // setChartData only feeds entries to the x-axis labels while the formatter is this
            // type.
            valueFormatter = ProfitXAxisValueFormatter()
            valueFormatter
        }
        val xAxisRenderer = FinanceXAxisRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )
        xAxisRenderer.setLabelOffset(Utils.convertDpToPixel(11f))
        setXAxisRenderer(xAxisRenderer)

        axisRight.run {
            ChartUtils.initYAxis(this)
            c(true)
            k(40f)
            l(15f)
            labelCount = 4
            h(11f)
            i(54f)
            m(1.0f)
            f(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            a(true)
            c(false)
            a(
                DashPathEffect(
                    floatArrayOf(Utils.convertDpToPixel(6f), Utils.convertDpToPixel(3f)),
                    Utils.convertDpToPixel(3f)
                )
            )
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            j(ChartSettings.getInstance().axisStyle.textSize)
            typeface = normalFont
            e(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            a(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            k(false)
            a(true)
            b(false)

            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return formatValue(value, axis)
                }
            }
            setLabelCount(4, false)
        }


        //左侧y轴
        axisLeft.a(false)
        axisLeft.b(false)
        axisLeft.c(false)
        axisLeft.k(40f)
        axisLeft.l(15f)

        //右侧y轴
        mAxisRendererRight =
            ProfitYAxisRenderer(viewPortHandler, axisRight, getTransformer(YAxis.AxisDependency.RIGHT))
        // setIsCrypto, setLabelsVisible and setChartData reach this renderer through a safe cast,
        // so any other renderer makes those calls do nothing.
        renderer = ProfitLineRenderer(
            this,
            animator,
            viewPortHandler
        )
    }

    // 分享卡片使用固定的浅色颜色
    fun setCardShareView(value: Boolean) {
        // Both branches set the same fields, so turning share mode off puts the theme values back.
        // Share mode uses fixed light colors whatever the theme.
        if (value) {
            dataLineWidth = 1.2f
            axisRight.h(0f)
            xAxis.a(ContextCompat.getColor(context, R.color.zx005_light))
            axisRight.a(ContextCompat.getColor(context, R.color.zx005_light))
            axisRight.e(ContextCompat.getColor(context, R.color.zx002_light))
            xAxis.j(11f)
            axisRight.j(11f)
        } else {
            dataLineWidth = 2f
            axisRight.h(11f)
            xAxis.a(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            axisRight.a(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            axisRight.e(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            xAxis.j(ChartSettings.getInstance().axisStyle.textSize)
            axisRight.j(ChartSettings.getInstance().axisStyle.textSize)
        }
        cardShareMode = value
    }


    private fun formatValue(value: Float, axis: AxisBase?): String {
        return NumberFormatUtils.formatDecimal(value.toDouble(), 2)
    }

    fun setIsCrypto(isCrypto: Boolean) {
        (renderer as? ProfitLineRenderer)?.applyTheme(
            context,
            false,
            true
        )
    }

    fun setLabelsVisible(visible: Boolean) {
        axisRight.run {
            k(false)
            c(visible)
            a(true)
            // When labels are hidden, the count of 4 is forced.
            setLabelCount(4, !visible)
        }
        (renderer as? ProfitLineRenderer)?.setLabelsVisible(visible)
        axisRight.c(visible)
        xAxis.c(visible)
        xAxis.b(true)
        xAxis.isEnabled = true
    }

    fun setChartData(data: List<Entry>?, hasDG: Boolean) {
        // A null list leaves the current chart as it is. An empty list still goes through and
        // clears it.
        data ?: return
        (renderer as? ProfitLineRenderer)?.applyTheme(
            context,
            false,
            true
        )
        val lineData = createDataSet(data)
        val count = lineData.entryCount
        // The formatter gets the same list as the data set, so label lookups match entry
        // positions.
        val xAxisValueFormatter = xAxis.valueFormatter
        if (xAxisValueFormatter is ProfitXAxisValueFormatter) {
            xAxisValueFormatter.setData(data)
        }

        if (hasDG) {
            // The x span times 5, e.g. a span of 9 gives 45.
            val xValueCount = abs(lineData.i() - lineData.h()) / 1.0f * 5

            mViewPortHandler.b(xValueCount)
            xAxis.w()
            l()

            // Up to 5 points get one label each, up to 30 get 6, and more get 7.
            when {
                count <= 5 -> xAxis.labelCount = count
                count <= 30 -> xAxis.labelCount = 6
                else -> xAxis.labelCount = 7
            }
        } else {
            // Short series get one label per point, unforced. Longer ones get exactly 3, forced.
            // An empty list gives 0.
            if (data.size <= 3)
                xAxis.setLabelCount(data.size, false)
            else
                xAxis.setLabelCount(3, true)
        }

        // Nothing here undoes this; a later call with more points keeps the forced 3 until
        // setLabelsVisible sets the count again.
        if (count <= 2) {
            axisRight.setLabelCount(3, true)
        }

        // Errors while setting data are printed and swallowed, and the chart keeps whatever state
        // it reached.
        try {
            this.data = lineData
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun createDataSet(data: List<Entry>): LineData {
        val chartSettings = ChartSettings.getInstance()
        // Trend 1 and -1 give the rise and fall colors that the data set uses above and below
        // zero.
        val profitColor = ColorUtils.getColorByTrend(context, 1)
        val lossColor = ColorUtils.getColorByTrend(context, -1)
        val lineDataSets = mutableListOf<ILineDataSet>()

        val profitDataSet = ProfitDataSet(data, "ProfitV6").apply {
            axisDependency = YAxis.AxisDependency.RIGHT
            e(false)
            f(chartSettings.lineColor)
            g(true)
            f(dataLineWidth)
            k(255)
            b(false)
            l(false)
            this.profitColor = profitColor
            this.lossColor = lossColor
        }
        lineDataSets.add(profitDataSet)
        return LineData(lineDataSets)
    }
}
