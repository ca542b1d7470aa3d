package com.talvidor.library.broker.talvidor.option.v2.chart.data

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionStrikePriceListData
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.library.broker.talvidor.option.chart.data.OptionStrikePriceEntry
import com.talvidor.library.broker.talvidor.option.v2.chart.data.helper.LineSegmentViewModel
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.CalculateDelegate
import com.talvidor.library.broker.talvidor.option.v2.chart.delegate.XValueConverter
import kotlin.math.max

/**
 * Everything the strategy chart and the leg chart draw for one strategy: the line data with the
 * profit line, the zero line over the strike range, the leg markers and the greek curve. Prices
 * map to x through the leg data, and the x axis labels show those prices.
 */
class OptionStrategyCombinedData(
    val legData: OptionStrategyDrawData,
    private val calculateDelegate: CalculateDelegate
) : CombinedData(), XValueConverter, IAxisValueFormatter {

    /**
     * Draws the profit areas with the dot pattern.
     */
    private var enableDpb = false

    private var strikePriceListData: OptionStrikePriceListData? = null

    private var currentGreekObj: LineDataSet? = null

    /**
     * Set when the chart should bring all legs into view on its next draw; the chart clears it.
     */
    var isForceUpdateChartXVisible = true

    /**
     * The zero line over the whole strike range.
     */
    var centerLineGroup: LineData? = null
        private set

    /**
     * The leg markers of the strategy.
     */
    var legGroup: LineData? = null
        private set

    fun setEnableDpb(enableDpb: Boolean) {
        this.enableDpb = enableDpb
    }

    fun setStrikePriceListData(strikePriceListData: OptionStrikePriceListData?) {
        this.strikePriceListData = strikePriceListData
    }

    /**
     * Line data holding the zero line from the lowest to the highest strike, so the chart's x
     * range covers all strikes. Without strikes the leg prices give the range.
     */
    fun buildLineData(listData: OptionStrikePriceListData?, withCenterLine: Boolean): LineData {
        val lineData = LineData()
        val range = priceRange(listData)
        val centerEntries: MutableList<Entry> = ArrayList(2)
        centerEntries.add(Entry(priceToX(range[0]), 0f))
        centerEntries.add(Entry(priceToX(range[1]), 0f))
        val centerSet = LineDataSet(centerEntries, CENTER_LINE_LABEL)
        centerSet.setDrawCircles(false)
        centerSet.setDrawValues(false)
        centerSet.setHighlightEnabled(false)
        lineData.addDataSet(centerSet)
        centerLineGroup = if (withCenterLine) LineData(centerSet) else null
        return lineData
    }

    /**
     * The profit line of the strategy, or null when there is neither a leg nor a strike to draw.
     */
    fun buildStrategyDataSet(
        legEntries: List<Entry>,
        multiExpireDate: Boolean,
        lineSegmentModel: LineSegmentViewModel?
    ): ILineDataSet? {
        if (legEntries.isEmpty() && (strikePriceListData == null || strikePriceListData?.isInvalid == true)) {
            return null
        }
        val dataSet = OptionStrategyProfitLineDataSet(
            legEntries, STRATEGY_LABEL, 0, legData, this, calculateDelegate, true, lineSegmentModel
        )
        dataSet.setMultiExpireDate(multiExpireDate)
        dataSet.setDrawFilled(enableDpb)
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        return dataSet
    }

    /**
     * One point on the zero line per strike, used when the strategy has no legs to draw.
     */
    fun buildStrikePriceDataSet(listData: OptionStrikePriceListData?): ILineDataSet {
        val entries: MutableList<Entry> = ArrayList()
        listData?.strikePriceList?.forEach { strike ->
            val price = NumberUtils.parseFloat(strike)
            entries.add(OptionStrikePriceEntry(strike, priceToX(price), 0f, false))
        }
        val dataSet = LineDataSet(entries, STRIKE_LABEL)
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        dataSet.setHighlightEnabled(false)
        return dataSet
    }

    fun setLineData(lineData: LineData) {
        setData(lineData)
    }

    /**
     * The greek curve of the given indicator type, or null without entries. The entries' x are
     * prices (as OptionIndicatorRepository gives them) and are placed on the chart's x here.
     */
    fun buildGreekData(type: Int, greekEntries: List<Entry>?): LineDataSet? {
        if (greekEntries.isNullOrEmpty()) {
            return null
        }
        val dataSet = LineDataSet(greekEntries.map { Entry(priceToX(it.x), it.y) }, GREEK_LABEL + type)
        dataSet.setDrawCircles(false)
        dataSet.setDrawValues(false)
        return dataSet
    }

    fun setGreekData(greekData: LineDataSet?) {
        currentGreekObj = greekData
    }

    fun getCurrentGreekObj(): LineDataSet? = currentGreekObj

    /**
     * The leg markers, one entry per leg at its price.
     */
    fun buildSelectedData(): LineData {
        val entries: MutableList<Entry> = ArrayList<Entry>(legData.legEntries)
        val dataSet = LineDataSet(entries, LEG_LABEL)
        dataSet.setDrawValues(false)
        return LineData(dataSet)
    }

    fun setSelectedData(selectedData: LineData?) {
        legGroup = selectedData
    }

    /**
     * The smallest x span the chart may zoom to: two strike steps.
     */
    val minVisibleXRange: Float
        get() {
            val step = strikePriceListData?.strikePriceShowMinStep ?: 0f
            return priceToX(if (step > 0f) step else 1f) * 2
        }

    /**
     * The price range shown first: the leg prices with half their span (at least one strike step
     * or 5 % of the highest price) added on each side, never below zero.
     */
    val visibleValueRange: FloatArray
        get() {
            val legRange = legData.legPriceRange
            val low = legRange[0]
            val high = legRange[1]
            val step = strikePriceListData?.strikePriceShowMinStep ?: 0f
            val padding = max(max((high - low) / 2f, high * 0.05f), step)
            return floatArrayOf(max(0f, low - padding), high + padding)
        }

    private fun priceRange(listData: OptionStrikePriceListData?): FloatArray {
        val strikes = listData?.strikePriceList
        if (!strikes.isNullOrEmpty()) {
            return floatArrayOf(NumberUtils.parseFloat(strikes.first()), NumberUtils.parseFloat(strikes.last()))
        }
        return visibleValueRange
    }

    override fun xToPrice(x: Float): String = legData.xToPrice(x)

    override fun priceToX(price: Float): Float = legData.priceToX(price)

    override fun getFormattedValue(value: Float, axis: AxisBase?): String = xToPrice(value)

    companion object {
        private const val CENTER_LINE_LABEL = "center"
        private const val STRATEGY_LABEL = "strategy"
        private const val STRIKE_LABEL = "strike"
        private const val LEG_LABEL = "legs"
        private const val GREEK_LABEL = "greek"
    }
}
