/*
 * Holds one snapshot of chart data: the entries and a color for each ticker id, display settings
 * and markers. The selected ticker can change after construction, while the other values are
 * fixed.
 */
package com.talvidor.marketmodule.list.view.index

import com.github.mikephil.charting.data.Entry
import com.talvidor.financechats.axis.ChartMarker
import java.util.TimeZone

data class IndexPkViewModel(
        val dataMap: Map<String, List<Entry>>,
        val colorMap: Map<String, Int>,
        val maxWidth: Int,
        val timeZone: TimeZone,
        val decimals: Int,
        val tickerIdList: List<String>,
        private var selectTickerId: String?,
        val labels: List<ChartMarker>
) {
    fun setSelectTickerId(tickerId: String?) {
        selectTickerId = tickerId
    }

    fun getSelectTickerId() = selectTickerId
}
