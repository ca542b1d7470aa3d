package com.talvidor.financechats.finance.formatter

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import com.talvidor.financechats.util.NumberFormatUtils

/**
 * The values of percent indicators on finance report charts: the value is already a percent,
 * shown with two decimals and a % sign.
 */
class PercentValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        return NumberFormatUtils.formatNumber(value.toDouble(), 2) + "%"
    }
}
