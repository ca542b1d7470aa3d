package com.talvidor.commonmodule.ticker.minute.data

import com.talvidor.commonmodule.ticker.minute.chart.model.MinuteChartData2

/**
 * Hears MinuteChartCache's results for the tickers it registered for.
 */
interface MinuteChartListener {
    /** A chart was loaded (or refreshed) for the ticker. */
    fun onChartDataLoaded(tickerId: String, data: MinuteChartData2)

    /** The load failed and no chart is cached yet. */
    fun onLoadError()
}
