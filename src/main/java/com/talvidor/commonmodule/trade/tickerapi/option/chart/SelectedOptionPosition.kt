package com.talvidor.commonmodule.trade.tickerapi.option.chart

/**
 * The option position the user chose to close from the chart in quick order mode: its ticker and
 * whether the closing order buys (true) or sells (false).
 */
data class SelectedOptionPosition(val tickerId: String?, val action: Boolean)
