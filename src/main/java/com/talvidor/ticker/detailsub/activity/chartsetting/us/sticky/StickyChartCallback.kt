/*
 * Declares the callback a sticky chart host implements: it is told when the selected index changes
 * and asked to bind one indicator row's chart data.
 */
package com.talvidor.ticker.detailsub.activity.chartsetting.us.sticky

import com.talvidor.commonmodule.ticker.chart.common.model.ExpandableIndicatorViewModel

interface StickyChartCallback {
    fun onIndexChanged(index: Int)

    fun bindChartData(
        position: Int,
        model: ExpandableIndicatorViewModel,
        item: ExpandableIndicatorViewModel.ChildViewModel?,

        originalPosition: Int,
        realDataStartIndex: Int,
        updatePartChartBars: Int
    )
}
