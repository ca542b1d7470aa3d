package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

import com.github.mikephil.charting.data.BubbleDataSet
import com.github.mikephil.charting.data.BubbleEntry
import com.github.mikephil.charting.data.Entry

class FinanceBubbleDataSet(yVals: List<BubbleEntry?>?, label: String?) : BubbleDataSet(yVals, label),
    HighlightStyle {

    override var highlightWidth: Float? = null
    override var highlightColor: Int? = null
    override var highlightStrokeColor: Int? = null
    override var highlightStrokeWidth: Float? = null

    /** Gap between a bubble and its value text. */
    var textOffset: Float = 0f

    /** Whether the value text shows at once rather than after the chart animation. */
    var isDrawValueImmediately: Boolean = true

    /** Whether a forecast bubble carries a triangle marker. */
    var forecastTriangle: Boolean = false
        private set

    fun setDrawForecastTriangle(draw: Boolean) {
        forecastTriangle = draw
    }

    /**
     * The cast throws when given an Entry that is not a BubbleEntry. Null passes through.
     */
    override fun getEntryIndex(entry: BubbleEntry?): Int {
        return indexOfEntry(entry)
    }

    fun indexOfEntry(entry: BubbleEntry?): Int {
        // indexOf compares with equals, returning -1 when absent and the first index when
        // duplicated.
        return mValues.indexOf(entry)
    }
}
