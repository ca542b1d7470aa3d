package com.talvidor.commonmodule.ticker.minute.data

import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2

/**
 * Callback interface for minute chart data updates.
 */
interface Companion {
    /**
     * Called when new minute chart data is available.
     * @param tickerId The ticker ID
     * @param data The minute chart data model
     */
    fun onDataUpdated(tickerId: String, data: MinuteChartData2)

    /**
     * Called when the chart needs a full refresh.
     */
    fun onRefresh()
}
