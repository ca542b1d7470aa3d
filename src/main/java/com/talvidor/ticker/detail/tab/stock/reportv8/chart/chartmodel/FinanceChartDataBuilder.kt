/*
 * Keeps the FinanceEntry2 list for one chart together with layout settings, and turns a slice of
 * that list into chart data. createEntry converts one Finance800KeyIndicatorItem into an entry
 * with three labels: period, value text and coloured yoy ratio. Every build method takes its slice
 * from getEntriesInRange and re-indexes it from zero, so x positions start at 0 whatever from is.
 * buildLineData plots yoy on the left axis, buildBarData plots value on the right axis, and
 * buildStackedBarData places high and low side by side. The row margin methods clear the list and
 * rebuild it on each call.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

import com.talvidor.core.ktx.resource.getAppColor

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.financev8.Finance800KeyIndicatorItem
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.finance.fiscal.formatFiscalPeriod
import com.talvidor.resource.R

class FinanceChartDataBuilder {

    companion object {
        /**
         * Missing or unparseable yoy and value become NaN, and a missing type becomes 0.
         */
        fun createEntry(xIndex: Float, serverData: Finance800KeyIndicatorItem, formatValue: Boolean): FinanceEntry2 {
            val entry = FinanceEntry2()
            entry.xIndex = xIndex
            entry.fiscalYear = serverData.fiscalYear
            entry.fiscalPeriod = serverData.fiscalPeriod
            entry.yoy = orElse(serverData.yoy?.toFloatOrNull(), Float.NaN)
            entry.type = orElse(serverData.type, 0)
            entry.value = orElse(serverData.value?.toFloatOrNull(), Float.NaN)
            // The entry is new, so label is blank here and the period text comes from
            // formatFiscalPeriod, with a missing period passed as 0.
            if (entry.label.isNullOrBlank()) {
                entry.label = formatFiscalPeriod(entry.type, entry.fiscalYear, orElse(entry.fiscalPeriod, 0))
            }
            // Label slots: 0 holds the period, 1 the value text and 2 the yoy ratio.
            entry.labels[0] = ChartLabel(entry.label)
            // only format finite values, otherwise show a placeholder
            val valueText = if (formatValue) {
                entry.value?.takeIf { !it.isInfinite() && !it.isNaN() }?.let {
                    // The server string is formatted to two decimals, not the parsed float; when
                    // formatValue is false the raw string is used as it is, which can be null.
                    NumberUtils.formatWithDecimals(serverData.value, 2)
                } ?: "--"
            } else {
                serverData.value
            }
            entry.labels[1] = ChartLabel(valueText)
            // A NaN yoy takes the zero colour, but the ratio text is formatted from yoy as stored,
            // NaN included.
            entry.labels[2] = ChartLabel(NumberUtils.formatRatio(entry.yoy)).withColor(ChartLabel.getTrendColor(entry.yoy?.takeIf { !it.isNaN() } ?: 0f))
            return entry
        }
    }

    var title: String? = null
    var labelCount: Int? = null
    var barCount: Int? = null
    var scale: Float? = null
    var highlighted = false
    var subtitle: String? = null
    var footer: String? = null

    /**
     * Entries in x order; the build methods read slices of this list.
     */
    val entries = mutableListOf<FinanceEntry2>()
    val rowMargins = mutableListOf<Int>()
    val cellWidths = mutableMapOf<Int, Int>()

    val topPadding = dpToFloat(15)
    private val bottomPadding = dpToFloat(16)

    var visible = true

    /**
     * Returns the builder so calls can chain; a repeated key overwrites its width.
     */
    fun putCellWidth(key: Int, width: Int) = apply {
        this.cellWidths[key] = width
    }

    /**
     * Top offsets for up to four rows, 20dp apart starting at 6dp, so rowCount 2 gives the pixel
     * values of 6dp and 26dp; subList throws for a rowCount outside 0..4.
     */
    fun updateRowMargins(rowCount: Int) {
        rowMargins.clear()
        val marginS = 6.dpToPx()
        val marginHeight = 20.dpToPx()
        rowMargins.addAll(
            listOf(
                marginS,
                marginHeight + marginS,
                marginHeight * 2 + marginS,
                marginHeight * 3 + marginS
            ).subList(0, rowCount).toMutableList()
        )
    }

    /**
     * Same pattern with 28dp steps (16dp plus 12dp), so rowCount 3 gives 6dp, 34dp and 62dp in
     * pixels.
     */
    fun updateCompactRowMargins(rowCount: Int) {
        rowMargins.clear()
        val marginS = 6.dpToPx()
        val marginHeight = 16.dpToPx() + 12.dpToPx()
        rowMargins.addAll(
            listOf(
                marginS,
                marginHeight + marginS,
                marginHeight * 2 + marginS,
                marginHeight * 3 + marginS
            ).subList(0, rowCount).toMutableList()
        )
    }


    /**
     * An entry counts if value or low is non-null and not NaN, so an entry that has only high does
     * not count.
     */
    fun countValidEntries() = entries.count {
        val value = it.value
        val low = it.low
        (value != null && !value.isNaN()) || (low != null && !low.isNaN())
    }

    /**
     * Each point's x is its index within the slice and carries its FinanceEntry2 as data; a
     * missing yoy plots as NaN, and a null slice still yields a data set with no entries.
     */
    fun buildLineData(from: Int?, toIndex: Int?): LineData? {
        val entryList = mutableListOf<Entry>()
        getEntriesInRange(from, toIndex)?.forEachIndexed { index, it ->
            Entry(index.toFloat(), orElse(it.yoy, Float.NaN), it).apply {
                entryList.add(this)
            }
        }
        val dataSet0 = LineDataSet(entryList, "LineDataSet Num:1").apply {
            setAxisDependency(YAxis.AxisDependency.LEFT)
            setDrawValues(false)
            setDrawCircles(true)
            setDrawCircleHole(true)
            setColor(getAppColor(R.attr.fz008))
            setCircleColorHole(getAppColor(R.attr.fz008))
            setCircleColor(-1)
            setCircleRadius(5f)
            setCircleHoleRadius(4f)
        }
        val dataSets: MutableList<ILineDataSet> = mutableListOf()
        dataSets.add(dataSet0)

        return LineData(dataSets)
    }

    fun buildBarData(from: Int?, toIndex: Int?): BarData? {
        val yVals1 = mutableListOf<BarEntry>()
        // An empty list skips the range lookup and yields one data set with no bars.
        val entriesInRange = if (entries.isEmpty()) null else getEntriesInRange(from, toIndex)
        entriesInRange?.forEachIndexed { index, serverData2 ->
            BarEntry(
                index.toFloat(),
                orElse(serverData2.value, Float.NaN),
                serverData2
            ).apply {
                yVals1.add(this)
            }
        }

        val set1 = FinanceBarDataSet(yVals1, "BarDataSet Num:1").apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            setDrawValues(false)
            setColor(getAppColor(R.attr.cg006))
        }

        val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
        dataSets.add(set1)

        val barData = BarData(dataSets)
        // Each bar takes half of the one-unit spacing between indexes.
        barData.setBarWidth(0.5f)

        return barData
    }

    /**
     * Each index gets two bars, high in the first set and low in the second; both sets share the
     * right axis and groupBars lays them out side by side.
     */
    fun buildStackedBarData(from: Int?, toIndex: Int?): BarData? {
        val yVals1 = mutableListOf<BarEntry>()
        val yVals2 = mutableListOf<BarEntry>()
        val entriesInRange = if (entries.isEmpty()) null else getEntriesInRange(from, toIndex)
        entriesInRange?.forEachIndexed { index, serverData2 ->
            BarEntry(
                index.toFloat(),
                orElse(serverData2.high, Float.NaN),
                serverData2
            ).apply {
                yVals1.add(this)
            }

            BarEntry(
                index.toFloat(),
                orElse(serverData2.low, Float.NaN),
                serverData2
            ).apply {
                yVals2.add(this)
            }
        }

        val set1 = FinanceBarDataSet(yVals1, "BarDataSet Num:1").apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            setDrawValues(false)
            setColor(getAppColor(R.attr.cg006))
        }

        val set2 = FinanceBarDataSet(yVals2, "BarDataSet Num:2").apply {
            setAxisDependency(YAxis.AxisDependency.RIGHT)
            setDrawValues(false)
            setColor(getAppColor(R.attr.fz013))
        }

        // group the chart

        val dataSets: java.util.ArrayList<IBarDataSet> = java.util.ArrayList()
        dataSets.add(set1)
        dataSets.add(set2)

        val barData = BarData(dataSets)
        barData.setBarWidth(0.2f)

        // groupBars takes barSpaceWidth as its second argument and groupSpace as its third, and in
        // both cases 2 × (0.2 + third) + second equals one x unit: (0.2 + 0.02) × 2 + 0.56 = 1.0,
        // or (0.2 + 0.1) × 2 + 0.4 = 1.0.
        val groupSpace = if (set1.getEntryCount() == 2) 0.02f else 0.1f
        val barSpaceWidth = if (set1.getEntryCount() == 2) 0.56f else 0.4f

        // The start x is -(0.2 + 0.02 + 0.28) or -(0.2 + 0.1 + 0.2), which is -0.5 in both cases,
        // so group i spans i - 0.5 to i + 0.5 and is centred on index i.
        barData.groupBars( -(barData.getBarWidth() + groupSpace + barSpaceWidth / 2) , barSpaceWidth, groupSpace)

        return barData
    }

    /**
     * Both bounds are clamped to the list size, and from defaults to 0 and toIndex to the end;
     * with 5 entries, (3, 10) gives entries 3 and 4, (6, null) gives an empty list and (4, 2)
     * gives null, while a negative from makes subList throw.
     */
    fun getEntriesInRange(from: Int?, toIndex: Int?): List<FinanceEntry2>? {
        val total = entries.size
        var startPosition = from ?: 0
        startPosition = if (startPosition >= total) total else startPosition
        var endPosition = toIndex ?: total
        endPosition = if (endPosition >= total) total else endPosition
        if (endPosition < startPosition) {
            return null
        }
        // subList returns a view of entries rather than a copy, so entries must not change
        // structurally while the slice is being iterated.
        return entries.subList(startPosition, endPosition)
    }
}
