package com.talvidor.financechats.finance.formatter

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.financechats.util.NumberFormatUtils

/**
 * The values drawn on finance report charts: two decimals, large amounts shortened with a K/M/B/T
 * unit.
 */
class FinanceValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return NumberFormatUtils.formatNumber(value.toDouble(), 2, false, true)
    }
}
