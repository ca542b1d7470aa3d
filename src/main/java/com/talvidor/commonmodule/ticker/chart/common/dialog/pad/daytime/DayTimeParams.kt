/*
 * Carries the time bounds, labels, ticker entry and day-switch callback that the pad detail
 * fragment reads.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.daytime

import com.talvidor.commonmodule.config2.TickerData

class DayTimeParams(
    val maxTime: Long,
    val minTime: Long,
    val currentTime: Long,
    val mainLabels: Array<String>,
    val tickerEntry: TickerData,
    val listener: (Boolean) -> Boolean
)
