/*
 * Formats chart values as whole numbers, ignoring the entry, the data set and the view port.
 */
package com.talvidor.financechats.finance.formatter

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.roundToInt

/**
 * Shows a value rounded to a whole number.
 */
class IntegerValueFormatter : IValueFormatter {
    override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
        // roundToInt rounds ties toward positive infinity, so 2.5f gives "3" and -2.5f gives "-2".
        return value.roundToInt().toString()
    }
}
