/*
 * Builds the option call/put flow charts: two column charts of ask, bid and neutral volume handed
 * to an OrderFlowVolView, and a pie chart of the six ratios. renderFlowVolume is the entry point
 * for the bars; it computes one shared maximum, builds the call chart and then the put chart, and
 * passes both to setChartData. Each chart builder styles its columns, sets the three-label bottom
 * axis and writes its total into an optional TextView. bindPieChart styles an FMPieChart and adds
 * one slice per positive ratio. Volume strings are parsed leniently, so missing or non-numeric
 * values count as zero.
 */
package com.talvidor.ticker.detail.tab.option.statistic

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.TextView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.talvidor.commonmodule.comment.chart.renderer.ColorPieChartRenderer
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionCallPutFlow
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.financechats.globalchart.FMPieChart
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.homepage.tickbytick.moneyflow.OrderFlowVolView
import lecho.lib.hellocharts.model.AbstractChartData
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.util.ChartUtils

// Twice the height of a sample value label drawn at the given text size.
fun OrderFlowVolView.measureTextHeight(textSize: Int): Int {
    val rect = Rect()
    val paint = Paint().apply {
        // Converts the sp size to pixels with scaledDensity, so the measured height follows the
        // user's font scale setting.
        setTextSize(ChartUtils.sp2px(this@measureTextHeight.resources.displayMetrics.scaledDensity, textSize).toFloat())
        // Bounds cover all 8 characters of the sample string.
        getTextBounds("13.43Kpt", 0, 8, rect)
    }
    return rect.height() * 2
}

/**
 * Null, empty or non-numeric text yields 0f rather than throwing; for example "12.5" gives 12.5f
 * and null gives 0f.
 */
private fun parseFloatOrZero(value: String?): Float {
    return value?.toFloatOrNull() ?: 0f
}

/**
 * Column labels and totals both go through here, so they share NumberUtils' number-with-unit
 * formatting.
 */
fun formatValue(srcValue: String): String {
    return NumberUtils.formatNumberAddUnit(srcValue)
}

private fun createAxisValue(position: Float, labelResId: Int): AxisValue {
    val axisValue = AxisValue(position)
    axisValue.setLabel(getFormattedString(labelResId))
    return axisValue
}

/**
 * Positions 0, 1 and 2 match the column indexes, which both chart builders fill in the order ask,
 * bid, neutral, so each label sits under its own bar.
 */
private fun buildAxisLabels(): List<AxisValue> {
    return listOf(
        createAxisValue(0f, R.string.Option_Fill_Stst_1007),
        createAxisValue(1f, R.string.Option_Fill_Stst_1008),
        createAxisValue(2f, R.string.Option_Fill_Stst_1009)
    )
}

private fun setSharedAxis(orderVolView: OrderFlowVolView, chartData: AbstractChartData, fromLeft: Boolean) {
    val axis = Axis()
    val axisValues = buildAxisLabels()
    axis.setValues(axisValues)
    axis.setName(" ")
    axis.setTextSize(10)
    // Call charts pass fromLeft true and put charts pass false, so the label color comes from
    // ColorUtils.getFlowColor for that side.
    axis.setTextColor(ColorUtils.getFlowColor(orderVolView.context, fromLeft))
    axis.setLineColor(ThemeUtils.resolveThemeColor(orderVolView.context, com.talvidor.resource.R.attr.c302))
    chartData.setAxisXBottom(axis)
}

/**
 * One subcolumn per column. Bar height uses the parsed float, and the label is formatted from the
 * raw string, with a null value shown as 0.
 */
private fun buildColumn(value: String?, colorRes: Int): Column {
    val values: MutableList<SubcolumnValue> = ArrayList()
    val floatValue = parseFloatOrZero(value)
    val itemValue = SubcolumnValue(floatValue, resolveColor(colorRes))
    itemValue.setLabel(formatValue(value ?: "0"))
    values.add(itemValue)

    val column = Column()
    column.setValues(values)
    column.setHasLabels(true)
    return column
}

fun OrderFlowVolView.buildPutChartData(data: OptionCallPutFlow, colorScheme: Int, totalTextView: TextView?): ColumnChartData {
    val columns: MutableList<Column> = ArrayList()
    // colorScheme 1 swaps the palette: put ask takes fz020 under scheme 1 and fz023 otherwise,
    // which is the reverse of call ask, and the same swap holds for bid and neutral.
    val askColumn = buildColumn(data.putAsk, if (colorScheme == 1) com.talvidor.resource.R.attr.fz020 else com.talvidor.resource.R.attr.fz023)
    columns.add(askColumn)
    val bidColumn = buildColumn(data.putBid, if (colorScheme == 1) com.talvidor.resource.R.attr.fz021 else com.talvidor.resource.R.attr.fz008)
    columns.add(bidColumn)
    val neutralColumn = buildColumn(data.putNeutral, if (colorScheme == 1) com.talvidor.resource.R.attr.fz022 else com.talvidor.resource.R.attr.fz024)
    columns.add(neutralColumn)

    val chartData = ColumnChartData(columns)
    chartData.setValueLabelBackgroundEnabled(false)
    // The d and c values and every other setting here are repeated in buildCallChartData, so keep
    // the two builders in step when changing either.
    chartData.d(16f)
    chartData.c(measureTextHeight(10))
    chartData.setValueLabelTextSize(10)
    chartData.setFillRatio(0.5f)
    val typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    chartData.setValueLabelTypeface(typeface)

    setSharedAxis(this, chartData, false)

    totalTextView?.let {
        // Sums the same parsed values the bars use and then truncates; for example 1200.7 + 300 +
        // a null neutral gives 1500.7, which is formatted from "1500".
        val putTotal = parseFloatOrZero(data.putAsk) + parseFloatOrZero(data.putBid) + parseFloatOrZero(data.putNeutral)
        it.text = formatValue(putTotal.toInt().toString())
    }
    return chartData
}

/**
 * Mirror of buildPutChartData for the call fields, with the color pairs swapped and fromLeft true;
 * it takes the view as a parameter instead of being an extension.
 */
private fun buildCallChartData(orderVolView: OrderFlowVolView, data: OptionCallPutFlow, colorScheme: Int, totalTextView: TextView?): ColumnChartData {
    val columns: MutableList<Column> = ArrayList()
    val askColumn = buildColumn(data.callAsk, if (colorScheme == 1) com.talvidor.resource.R.attr.fz023 else com.talvidor.resource.R.attr.fz020)
    columns.add(askColumn)
    val bidColumn = buildColumn(data.callBid, if (colorScheme == 1) com.talvidor.resource.R.attr.fz008 else com.talvidor.resource.R.attr.fz021)
    columns.add(bidColumn)
    val neutralColumn = buildColumn(data.callNeutral, if (colorScheme == 1) com.talvidor.resource.R.attr.fz024 else com.talvidor.resource.R.attr.fz022)
    columns.add(neutralColumn)

    val chartData = ColumnChartData(columns)
    chartData.setValueLabelBackgroundEnabled(false)
    chartData.d(16f)
    chartData.c(orderVolView.measureTextHeight(10))
    chartData.setValueLabelTextSize(10)
    chartData.setFillRatio(0.5f)
    val typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", orderVolView.context)
    chartData.setValueLabelTypeface(typeface)

    setSharedAxis(orderVolView, chartData, true)

    totalTextView?.let {
        val callTotal = parseFloatOrZero(data.callAsk) + parseFloatOrZero(data.callBid) + parseFloatOrZero(data.callNeutral)
        it.text = formatValue(callTotal.toInt().toString())
    }
    return chartData
}

fun OrderFlowVolView.renderFlowVolume(data: OptionCallPutFlow, colorScheme: Int, callTotalTextView: TextView?, putTotalTextView: TextView?) {
    // One maximum across all six volumes gives call and put bars a shared scale. For example, call
    // ask 500 and put bid 1200 set 1200 for both charts. A null or non-numeric field counts as 0.
    val maxNumber = listOf(
        data.callAsk, data.callBid, data.callNeutral,
        data.putAsk, data.putBid, data.putNeutral
    ).maxOf { parseFloatOrZero(it) }
    // Each builder also writes its total into the matching TextView when one is given, and both
    // totals are set before the view receives the data.
    val callChartData = buildCallChartData(this, data, colorScheme, callTotalTextView)
    val putChartData = buildPutChartData(data, colorScheme, putTotalTextView)
    // The view receives both datasets and the shared maximum in a single call.
    setChartData(callChartData, putChartData, maxNumber)
}

fun FMPieChart.bindPieChart(data: OptionCallPutFlow, colorScheme: Int) {
    // A new renderer is installed on every bind, before any data is set.
    setRenderer(ColorPieChartRenderer(this, animator, viewPortHandler))
    setEntryLabelColor(Color.WHITE)
    setEntryLabelTextSize(12f)
    setTouchEnabled(false)
    description = null
    highlightValues(null)
    isRotationEnabled = false
    setTransparentCircleAlpha(0)
    setExtraOffsets(0f, 12f, 0f, 12f)
    setHoleColor(Color.TRANSPARENT)
    holeRadius = 50f
    val entries: MutableList<PieEntry> = ArrayList()
    val colors: MutableList<Int> = ArrayList()
    // Only positive ratios get a slice. Each added entry pushes its color at the same time, which
    // keeps entries and colors index-aligned; for example, put ask 0 with the rest positive gives
    // five slices and five colors. Slices run put ask, bid and neutral, then call neutral, bid and
    // ask, and each uses the same color as its bar for that side and scheme.
    data.putAskRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1009))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz020 else com.talvidor.resource.R.attr.fz023))
    }
    data.putBidRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1008))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz021 else com.talvidor.resource.R.attr.fz008))
    }
    data.putNeutralRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1007))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz022 else com.talvidor.resource.R.attr.fz024))
    }
    data.callNeutralRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1009))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz024 else com.talvidor.resource.R.attr.fz022))
    }
    data.callBidRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1008))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz008 else com.talvidor.resource.R.attr.fz021))
    }
    data.callAskRatio?.takeIf { it.toDouble() > 0 }?.let {
        entries.add(PieEntry(it.toFloat(), buildLabel(it, getFormattedString(R.string.Option_Fill_Stst_1007))))
        colors.add(resolveColor(if (colorScheme == 1) com.talvidor.resource.R.attr.fz023 else com.talvidor.resource.R.attr.fz020))
    }
    // When no ratio is positive, the styling above is still applied but setData is skipped, so any
    // data the chart already holds stays.
    if (entries.isEmpty()) return

    val dataSet = PieDataSet(entries, "")
    dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
    dataSet.setValueLinePart1OffsetPercentage(100f)
    dataSet.setValueLinePart1Length(0.5f)
    dataSet.setValueLinePart2Length(0.6f)
    dataSet.setValueTextColor(Color.RED)
    dataSet.setValueLineColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.c301))
    dataSet.setValueTextSize(10f)
    dataSet.setValueLineWidth(1f)
    val typeface = TypefaceCache.loadTypeface("OpenSansRegular.ttf", context)
    dataSet.setValueTypeface(typeface)
    // colors[i] paints entries[i], which the paired adds above guarantee.
    dataSet.setColors(colors)
    dataSet.setSliceSpace(1f)
    dataSet.setDrawValues(false)
    val pieData = PieData(dataSet)
    legend.setEnabled(false)
    setData(pieData)
}

/**
 * A slice label is the ratio formatted by NumberUtils.formatRatio, after a "::" prefix.
 */
private fun buildLabel(text: String, ratio: String) = "::${NumberUtils.formatRatio(text)}"
