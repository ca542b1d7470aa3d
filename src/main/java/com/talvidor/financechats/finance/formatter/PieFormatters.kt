package com.talvidor.financechats.finance.formatter

import com.github.mikephil.charting.formatter.IValueFormatter
import com.talvidor.financechats.util.NumberFormatUtils

/**
 * Value formatters of the finance charts.
 */
object PieFormatters {

    /**
     * A slice's share as a percentage with two decimals, e.g. 12.5 gives "12.50%".
     */
    class PieValueFormatter {
        fun create(): IValueFormatter = IValueFormatter { value, _, _, _ ->
            NumberFormatUtils.formatDecimal(value.toDouble(), 2) + "%"
        }
    }
}
