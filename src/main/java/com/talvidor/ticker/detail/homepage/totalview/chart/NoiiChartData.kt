package com.talvidor.ticker.detail.homepage.totalview.chart

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.Data

/**
 * What the NOII line chart draws: the imbalance points so far (items), how many points the whole
 * auction period holds (count, the x axis length), and the labels of its start and end.
 */
data class NoiiChartData(
    val count: Int,
    val startLabel: String,
    val endLabel: String,
    val items: List<Data>
)
