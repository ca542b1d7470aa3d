/*
 * Holds an optional label text and an optional colour, set fluently with withColor, and maps a
 * number's sign to a trend colour.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils

class ChartLabel(val text: String? = null) {
    companion object {
        /**
         * Null counts as zero and NaN falls to -1; for example 2.5f gives 1 and -3f gives -1, and
         * ColorUtils picks the colour for that sign.
         */
        fun getTrendColor(value: Float?): Int {
            val context = BaseApplication.instance
            val floatValue = orElse(value, 0f)
            val trendState = when {
                floatValue == 0f -> 0
                floatValue > 0f -> 1
                else -> -1
            }
            return ColorUtils.getColorBySign(context, trendState)
        }
    }

    var color: Int? = null

    fun withColor(color: Int?) = apply {
        this.color = color
    }
}
