/*
 * Read-only values that PadTcEventListModel posts when a load starts; chart data is never null.
 */
package com.talvidor.commonmodule.ticker.chart.common.dialog.pad.model

import com.talvidor.financechats.uschart.data.UsChartData

class TcEventListParams(
    val tcEventInfo: UsChartData, val pricePeriod: String,
    val startPeriod: String?, val endPeriod: String?, val position: Int
)
