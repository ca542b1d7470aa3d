package com.talvidor.commonmodule.ticker.minute.chart.renderer

import java.util.Date

/**
 * One x axis label of the minute chart: the slot it stands under, its time and its priority
 * level (6 whole hour, 5 half hour, 3 quarter, 2 ten minutes, 1 five minutes, 0 none; 10 the
 * session start, 7 a day of a multi-day chart). The chart keeps higher levels first when labels
 * crowd.
 */
class AxisEntry(val xIndex: Int, val date: Date, val dayIndex: Int)
