/*
 * Bar data set whose getEntryIndex goes through indexOfEntry to the base lookup, and whose
 * computed y minimum never rises above zero.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry

class FinanceBarDataSet(yVals: List<BarEntry?>?, label: String?) : BarDataSet(yVals, label) {

    override fun getEntryIndex(entry: BarEntry?): Int {
        return indexOfEntry(entry)
    }

    fun indexOfEntry(entry: BarEntry?): Int {
        return super.getEntryIndex(entry)
    }

    // keep the computed bound at zero or below
    override fun calcMinMax() {
        super.calcMinMax()
        // With bar values 3 and 8 the minimum becomes 0 rather than 3, so the set's range always
        // includes zero.
        if (mYMin > 0f) {
            mYMin = 0f
        }
    }
}
