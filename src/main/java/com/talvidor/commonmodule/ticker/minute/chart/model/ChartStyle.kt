package com.talvidor.commonmodule.ticker.minute.chart.model

/**
 * How the minute chart draws its prices: as a line (the chart library's line style 501) or as
 * candles.
 */
enum class ChartStyle(val style: Int) {
    LINE(501),
    CANDLE(500)
}
