/*
 * Declares what a signal-event chart screen must offer on top of the base mini chart view
 * contract, so a presenter can push chart data, a title, the selected tab and indicator text into
 * it without knowing the concrete view.
 */
package com.talvidor.commonmodule.ticker.chart.tcevent.view

import com.talvidor.commonmodule.ticker.chart.common.BaseMiniChartPresenter
import com.talvidor.financechats.export.ChartExport
import com.talvidor.financechats.uschart.data.UsChartData
import com.talvidor.financechats.uschart.ChartData

interface TcEventChartView : BaseMiniChartPresenter.ChartView {
    fun showChart(list: ChartExport)

    fun showUsChart(list: UsChartData)

    fun showChartWithIndex(item: ChartData, index: Int)

    fun setChartTitle(title: String?)

    fun setMagicCurrentTabByType(chartType: Int)

    fun updateIndicatorText()
}
