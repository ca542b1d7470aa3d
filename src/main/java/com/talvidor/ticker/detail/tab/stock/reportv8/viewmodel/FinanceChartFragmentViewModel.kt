/*
 * Holds mutable per-chart state (title, subtitle, chart data, key and a loaded flag) and has no
 * logic beyond initChartId.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel

import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.detail.tab.stock.reportv8.chart.chartmodel.FinanceChartDataBuilder

class FinanceChartFragmentViewModel : AppViewModel<Int>() {

    var chartId: Int? = null
        private set
    var loaded: Boolean = false
    var title: String? = null
    var subtitle: String? = null
    var chartData: FinanceChartDataBuilder? = null

    var key: String? = null

    /**
     * chartId stays null until this runs; its setter is private, so this method is the only way to
     * set it.
     */
    fun initChartId() {
        chartId = dpToPx(361)
    }

}
