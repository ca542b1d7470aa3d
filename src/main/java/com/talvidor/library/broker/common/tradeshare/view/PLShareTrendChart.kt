/*
 * Draws a static, untouchable profit/loss trend line for share cards. init hides the legend,
 * description, labels, grid and axis lines, and swaps in the Profit renderers. setTrendData
 * re-themes the renderer and builds one ProfitDataSet on the right axis from the entries. It then
 * feeds those entries to the x formatter, picks the x label count and zoom limits, and animates
 * the new data in. increaseColor, decreaseColor and dataLineWidth are read only when data is
 * built, so they must be set before setTrendData.
 */
package com.talvidor.library.broker.common.tradeshare.view

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Typeface
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.finance.renderer.FinanceXAxisRenderer
import com.talvidor.financechats.trade.animation.ChartEasingFunction
import com.talvidor.financechats.trade.touchchart.ProfitXAxisValueFormatter
import com.talvidor.financechats.util.ChartConfigUtils
import com.talvidor.financechats.util.NumberFormatUtils
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.library.broker.talvidor.profit.profitv6.common.dataset.ProfitDataSet
import com.talvidor.library.broker.talvidor.profit.profitv6.chart.renderer.ProfitLineRenderer
import com.talvidor.library.broker.talvidor.profit.profitv6.common.renderer.ProfitYAxisRenderer
import com.talvidor.resource.R
import kotlin.math.abs

/**
 * 持仓盈亏趋势 折线
 */
class PLShareTrendChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LineChart(context, attrs) {
    /**
     * Loaded on first access, which happens in init when the right axis typeface is set.
     */
    private val normalFont: Typeface by lazy {
        TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    }

    /**
     * These values are read only inside buildLineData, so changing them has no effect until the
     * next setTrendData call.
     */
    var increaseColor = -1
    var decreaseColor = -1
    var dataLineWidth = 4f

    init {
        ChartConfigUtils.setupChart(this)
        legend.setEnabled(false)
        description.setEnabled(false)
        setHighlightPerTapEnabled(false)
        // With touch and tap highlighting off, the chart cannot be panned, zoomed or highlighted
        // by the user.
        setTouchEnabled(false)
        setNoDataText("")
        minOffset = 0f
        extraBottomOffset = 2f
        setAutoScaleMinMaxEnabled(true)
        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setYOffset(3.5f)
            setAvoidFirstLastClipping(true)
            setDrawGridLines(false)
            setGridDashedLine(DashPathEffect(floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)), Utils.convertDpToPixel(2f)))
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
            setDrawAxisLine(false)
            setAxisLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
            setGridLineWidth(0.5f)
            setTextSize(10f)
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx003))
            // X labels are not drawn, yet the label count, formatter and renderer are still
            // configured, and setTrendData keeps changing the label count.
            setDrawLabels(false)
            setLabelCount(3, false)
            setAvoidFirstLastClipping(true)
            setGranularity(1f)
            setGranularityEnabled(true)
            valueFormatter = ProfitXAxisValueFormatter()
            getValueFormatter()
            // The x-axis renderer is built with the left-axis transformer, while the data itself
            // depends on the right axis.
            setXAxisRenderer(FinanceXAxisRenderer(viewPortHandler, xAxis, mLeftAxisTransformer).apply {
                this.setLabelOffset(Utils.convertDpToPixel(11f))
            })
        }
        // The data set depends on this axis, so its spacing sets the vertical padding of the line.
        // For example, with a data range of 0 to 100, spaceTop 40 and spaceBottom 15 stretch the
        // axis to about -15 to 140.
        mAxisRight.apply {
            ChartConfigUtils.setupAxis(this)
            setDrawLabels(false)
            setSpaceTop(40f)
            setSpaceBottom(15f)
            setLabelCount(4)
            setXOffset(11f)
            setYOffset(54f)
            setZeroLineWidth(1f)
            setZeroLineColor(ThemeUtils.resolveThemeColor(context, R.attr.zx004))
            setDrawGridLines(false)
            setDrawLabels(false)
            setGridDashedLine(DashPathEffect(floatArrayOf(Utils.convertDpToPixel(2f), Utils.convertDpToPixel(2f)), Utils.convertDpToPixel(2f)))
            setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART)
            setTextSize(11f)
            typeface = normalFont
            setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.zx002))
            setGridColor(ThemeUtils.resolveThemeColor(context, R.attr.zx005))
            setDrawZeroLine(false)
            setDrawGridLines(false)
            setDrawAxisLine(false)
            // Labels are hidden, but any value this formatter handles is rendered with two
            // decimals through formatValueLabel.
            setValueFormatter(object : IAxisValueFormatter {
                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    return formatValueLabel(value, axis)
                }
            })
            setLabelCount(4, false)
        }
        // Hidden entirely, but given the same 40/15 spacing as the right axis.
        mAxisLeft.apply {
            setDrawGridLines(false)
            setDrawAxisLine(false)
            setDrawLabels(false)
            setSpaceTop(40f)
            setSpaceBottom(15f)
        }
        // setTrendData casts the renderer to ProfitLineRenderer to call applyTheme, so it depends
        // on this replacement.
        mAxisRendererRight = ProfitYAxisRenderer(
            viewPortHandler,
            mAxisRight, getTransformer(YAxis.AxisDependency.RIGHT)
        )
        renderer = ProfitLineRenderer(this, animator, this.viewPortHandler)
        // Makes the whole view, axes and line alike, 80% opaque.
        this.alpha = 0.8f

    }

    /**
     * The axis argument is ignored; only the value is formatted.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun formatValueLabel(value: Float, axis: AxisBase?): String {
        return NumberFormatUtils.formatNumber(value.toDouble(), 2)
    }

    /**
     * 设置趋势图表数据
     */
    fun setTrendData(entryList: List<Entry>?, hideDate: Boolean) {
        // A null list returns early and leaves any previously set data on screen.
        if (entryList == null) return
        (renderer as? ProfitLineRenderer)?.let {
            it.applyTheme(context, false, true)
        }
        val lineData = buildLineData(entryList)
        val dateCount = lineData.getEntryCount()
        // The formatter receives the same list the data set is built from.
        if (xAxis.valueFormatter is ProfitXAxisValueFormatter) {
            (xAxis.valueFormatter as ProfitXAxisValueFormatter).setEntries(entryList)
        }
        // With hideDate, the maximum x zoom is capped from the data span and the view is reset to
        // show the whole range.
        if (hideDate) {
            // Five times the span from the smallest to the largest x. For example, 12 and 4 give 40.
            val hideXRange = abs(lineData.getXMax() - lineData.getXMin()) / 1.0f * 5
            viewPortHandler.setMaximumScaleX(hideXRange)
            xAxis.apply {
                resetAxisMaximum()
                this@PLShareTrendChart.fitScreen()
            }

            // Label count follows the entry count: 4 entries give 4 labels, 20 give 6 and 45 give
            // 7.
            if (dateCount <= 5) {
                xAxis.setLabelCount(dateCount)
            } else if (dateCount <= 30) {
                xAxis.setLabelCount(6)
            } else {
                xAxis.setLabelCount(7)
            }
        } else {
            // Up to 3 entries get exactly that many unforced labels. More entries get 3 forced
            // labels, placed evenly from the first x to the last.
            if (entryList.size <= 3) {
                xAxis.setLabelCount(entryList.size, false)
            } else {
                xAxis.setLabelCount(3, true)
            }
        }
        // Any exception from assigning data or starting the animation is only printed, and
        // setTrendData returns normally.
        try {
            data = lineData
            // Animates the line drawing left to right over 550 ms.
            animateX(550, ChartEasingFunction())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a single right-axis data set with circles, fill, values and highlight lines off,
     * colored with increaseColor for profit and decreaseColor for loss.
     */
    private fun buildLineData(entryList: List<Entry>): LineData {
        val dataSets: MutableList<ILineDataSet> = ArrayList()
        val set = ProfitDataSet(entryList, "ProfitV6")
        set.axisDependency = YAxis.AxisDependency.RIGHT
        set.setDrawCircles(false)
        set.setDrawFilled(false)
        set.setLineWidth(dataLineWidth)
        set.setDrawValues(false)
        set.setDrawHighlightIndicators(false)
        set.setProfitColor(increaseColor)
        set.setLossColor(decreaseColor)
        dataSets.add(set)
        return LineData(dataSets)
    }
}
