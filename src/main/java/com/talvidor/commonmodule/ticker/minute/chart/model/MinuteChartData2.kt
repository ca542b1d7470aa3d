package com.talvidor.commonmodule.ticker.minute.chart.model

/**
 * Everything one minute chart shows for a ticker: the price part and the volume part.
 * isShareMode formats the crosshair time as the share image does.
 */
class MinuteChartData2(
    val symbol: String,
    val volumeData: MinuteVolumeData,
    val minuteData: MinuteChartData
) {
    var isShareMode: Boolean = false
}
