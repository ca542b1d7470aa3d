/*
 * Sets up a line chart that draws one filled profit/loss series against the right axis, with
 * dashed grid lines and touch turned off. The init block installs the custom x-axis renderer, the
 * right-axis renderer and the line renderer, and starts with all labels hidden. Callers then pass
 * entries to setChartData, which builds a fresh ProfitDataSet, gives the entries to the x-axis
 * formatter, tunes label counts, and then assigns the data. setCardShareView changes
 * dataLineWidth, which is read only when createDataSet next runs, so call it before setChartData
 * for the line width to apply.
 */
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

class CumulativeBaseLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LineChart(context, attrs, defStyle) {


    /**
     * Holds the last value passed to setCardShareView.
     */
    private var cardShareMode = false

    /**
     * Loaded on first access, which happens in init when the right axis's typeface is set.
     */
    private val normalFont by lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }

    /**
     * Copied into each new ProfitDataSet by createDataSet: 2.0 normally and 1.2 in share-card
     * mode.
     */
    var dataLineWidth = 2.0f

    init {
        ChartUtils.setupChart(this)

        with(legend) {
            isEnabled = false
        }

        with(description) {
            isEnabled = false
        }

        setHighlightPerTapEnabled(false)

        // With touch off, the chart neither highlights nor pans on its own, and the blank no-data
        // text means an empty chart draws nothing.
        setTouchEnabled(false)
        setNoDataText("")
        // A zero minimum offset lets the content reach the view edges, leaving only the extra 2 at
        // the bottom.
        minOffset = 0f
        extraBottomOffset = 2f
        // Recomputes the y range from the entries currently visible, not the whole set.
        isAutoScaleMinMaxEnabled = true


        xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            setYOffset(3.5f)
            setAvoidFirstLastClipping(true)
            setDrawGridLines(true)
            // Dash pattern of 6dp on and 3dp off with a 3dp phase, converted to pixels for the
            // current density.
            setGridDashedLine(
                DashPathEffect(
                    floatArrayOf(Utils.convertDpToPixel(6f), Utils.convertDpToPixel(3f)),
                    Utils.convertDpToPixel(3f)
                )
            )
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setDrawAxisLine(true)
            setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
            setGridLineWidth(0.5f)
            setTextSize(ChartSettings.getInstance().axisStyle.textSize)
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
            // X labels start hidden until setLabelsVisible(true) turns them on.
            setDrawLabels(false)
            setLabelCount(3, false)
            setAvoidFirstLastClipping(true)
            // A granularity of 1 keeps x labels on whole-number x values.
            setGranularity(1.0f)
            setGranularityEnabled(true)
            // setChartData checks for this formatter type before handing it the entries.
            valueFormatter = ProfitXAxisValueFormatter()
            valueFormatter
        }
        // Built with the left-axis transformer, and its labels sit 11dp from the axis.
        val xAxisRenderer = FinanceXAxisRenderer(
            mViewPortHandler,
            mXAxis,
            mLeftAxisTransformer
        )
        xAxisRenderer.setLabelOffset(Utils.convertDpToPixel(11f))
        setXAxisRenderer(xAxisRenderer)

        // This axis carries the series, because createDataSet binds the data set to RIGHT; the 40
        // and 15 spacing adds headroom above and below the data range.
        axisRight.run {
            ChartUtils.setupAxis(this)
            setDrawLabels(true)
            setSpaceTop(40f)
            setSpaceBottom(15f)
            labelCount = 4
            setXOffset(11f)
            setYOffset(54f)
            setZeroLineWidth(1.0f)
            setZeroLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setDrawGridLines(true)
            // This later call overrides the earlier setDrawLabels(true), so right labels also
            // start hidden.
            setDrawLabels(false)
            setGridDashedLine(
                DashPathEffect(
                    floatArrayOf(Utils.convertDpToPixel(6f), Utils.convertDpToPixel(3f)),
                    Utils.convertDpToPixel(3f)
                )
            )
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextSize(ChartSettings.getInstance().axisStyle.textSize)
            typeface = normalFont
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            setDrawZeroLine(false)
            setDrawGridLines(true)
            setDrawAxisLine(false)

            // Sends every right-axis label through formatValue.
            valueFormatter = object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return formatValue(value, axis)
                }
            }
            setLabelCount(4, false)
        }


        //左侧y轴
        axisLeft.setDrawGridLines(false)
        // The left axis is fully hidden, and its spacing matches the right axis.
        axisLeft.setDrawAxisLine(false)
        axisLeft.setDrawLabels(false)
        axisLeft.setSpaceTop(40f)
        axisLeft.setSpaceBottom(15f)

        //右侧y轴
        mAxisRendererRight =
            ProfitYAxisRenderer(viewPortHandler, axisRight, getTransformer(YAxis.AxisDependency.RIGHT))
        // Callers cast this renderer to ProfitLineRenderer, so if it is replaced, applyTheme and
        // setLabelsVisible silently do nothing.
        renderer = ProfitLineRenderer(
            this,
            animator,
            viewPortHandler
        )
    }

    // 分享卡片使用固定的浅色颜色
    fun setCardShareView(value: Boolean) {
        // Share mode also thins the line to 1.2, removes the right-axis x offset and fixes text at
        // 11. The else branch restores the values set in init.
        if (value) {
            dataLineWidth = 1.2f
            axisRight.setXOffset(0f)
            xAxis.setGridColor(ContextCompat.getColor(context, R.color.zx005_light))
            axisRight.setGridColor(ContextCompat.getColor(context, R.color.zx005_light))
            axisRight.setTextColor(ContextCompat.getColor(context, R.color.zx002_light))
            xAxis.setTextSize(11f)
            axisRight.setTextSize(11f)
        } else {
            dataLineWidth = 2f
            axisRight.setXOffset(11f)
            xAxis.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            axisRight.setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx006))
            axisRight.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            xAxis.setTextSize(ChartSettings.getInstance().axisStyle.textSize)
            axisRight.setTextSize(ChartSettings.getInstance().axisStyle.textSize)
        }
        cardShareMode = value
    }


    /**
     * Rounds right-axis labels to two decimal places through NumberFormatUtils.
     */
    private fun formatValue(value: Float, axis: AxisBase?): String {
        return NumberFormatUtils.formatDecimal(value.toDouble(), 2)
    }

    /**
     * Reapplies the ProfitLineRenderer theme with the same arguments setChartData uses.
     */
    fun setIsCrypto(isCrypto: Boolean) {
        (renderer as? ProfitLineRenderer)?.applyTheme(
            context,
            false,
            true
        )
    }

    /**
     * When labels are hidden, exactly 4 evenly spaced right-axis lines are forced; when they are
     * visible, 4 is only a target.
     */
    fun setLabelsVisible(visible: Boolean) {
        axisRight.run {
            setDrawZeroLine(false)
            setDrawLabels(visible)
            setDrawGridLines(true)
            setLabelCount(4, !visible)
        }
        (renderer as? ProfitLineRenderer)?.setLabelsVisible(visible)
        axisRight.setDrawLabels(visible)
        xAxis.setDrawLabels(visible)
        xAxis.setDrawAxisLine(true)
        // Enables the x axis whatever value is passed, so only the labels toggle.
        xAxis.isEnabled = true
    }

    /**
     * Null data returns and leaves the current chart untouched; an empty list still goes through
     * and sets empty data.
     */
    fun setChartData(data: List<Entry>?, hasDG: Boolean) {
        data ?: return
        (renderer as? ProfitLineRenderer)?.applyTheme(
            context,
            false,
            true
        )
        val lineData = createDataSet(data)
        // There is only one data set, so this is the number of entries in data.
        val count = lineData.entryCount
        val xAxisValueFormatter = xAxis.valueFormatter
        // The formatter gets the raw entries so it can label x positions from them.
        if (xAxisValueFormatter is ProfitXAxisValueFormatter) {
            xAxisValueFormatter.setEntries(data)
        }

        if (hasDG) {
            // The maximum zoom is the x span times 5; entries at x 0 through 9 give 9 × 5 = 45.
            val xValueCount = abs(lineData.getXMax() - lineData.getXMin()) / 1.0f * 5

            mViewPortHandler.setMaximumScaleX(xValueCount)
            xAxis.resetAxisMaximum()
            // Resets any zoom so the whole series is shown under the new scale limit.
            fitScreen()

            // Up to 5 entries get one label each; 20 entries get 6; 45 entries get 7.
            when {
                count <= 5 -> xAxis.labelCount = count
                count <= 30 -> xAxis.labelCount = 6
                else -> xAxis.labelCount = 7
            }
        } else {
            // Otherwise the chart shows up to 3 labels: 2 entries give 2 labels, and 10 entries
            // give exactly 3 evenly spaced ones.
            if (data.size <= 3)
                xAxis.setLabelCount(data.size, false)
            else
                xAxis.setLabelCount(3, true)
        }

        // With one or two entries, the right axis is forced to 3 evenly spaced labels.
        if (count <= 2) {
            axisRight.setLabelCount(3, true)
        }

        // If assigning the data throws, the trace is printed and the method returns without
        // failing.
        try {
            this.data = lineData
            invalidate()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Builds one filled series on the right axis. ProfitDataSet gets the colours for positive and
     * negative sign (1 and -1).
     */
    private fun createDataSet(data: List<Entry>): LineData {
        val chartSettings = ChartSettings.getInstance()
        val profitColor = ColorUtils.getColorBySign(context, 1)
        val lossColor = ColorUtils.getColorBySign(context, -1)
        val lineDataSets = mutableListOf<ILineDataSet>()

        val profitDataSet = ProfitDataSet(data, "ProfitV6").apply {
            axisDependency = YAxis.AxisDependency.RIGHT
            setDrawCircles(false)
            setLineWidth(chartSettings.lineWidth)
            setDrawFilled(true)
            // This later call wins over the chartSettings width, so dataLineWidth decides the
            // stroke.
            setLineWidth(dataLineWidth)
            setFillAlpha(255)
            setDrawValues(false)
            setDrawHighlightIndicators(false)
            this.profitColor = profitColor
            this.lossColor = lossColor
        }
        lineDataSets.add(profitDataSet)
        return LineData(lineDataSets)
    }
}
