/*
 * Holds the row count, header columns, selected tickers and screener type for the result page;
 * onLoadFinish creates and copies it.
 */
package com.talvidor.pad.market.screener.result

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.widget.table.ScreenerColumn

data class ResultViewStates(
    //总的条数
    var totalNumber: Int = 0,
    //表头
    var columnHeadList: List<ScreenerColumn>? = null,
    var selectedResult: Map<String, TickerData> = hashMapOf(),
    var screenerType: Int
)
