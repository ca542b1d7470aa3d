/*
 * Carries the display settings for one ticker's chart as a Serializable holder. Only the ticker is
 * fixed at construction, and every other field is a mutable default that callers overwrite before
 * passing the config on.
 */
package com.talvidor.commonmodule.ticker.chart.common.model.base

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.ticker.chart.paintserver.ChartParams
import com.talvidor.financechats.indicator.IndicatorConfig
import java.io.Serializable

class ChartConfig(val tickerEntry: TickerData) : Serializable {

    var chartType: Int = 0
    var indicatorList: List<IndicatorConfig>? = null
    var extendHourConfig: Int = 0
    var chartStyle: Int = 0
    var isUsChartModel: Boolean = true
    var yAxisStyle: Int = 0
    var isShowPreCloseLine: Boolean = false
    var isCurrentCloseLine: Boolean = false
    var isKHighLowValue: Boolean = false
    var timestamp: Long? = null
    var showCount: Int = 400
    var pkTickerIdList: List<String>? = null
    var paintData: ChartParams? = null
}
