/*
 * Cases that a screener result screen observes. After a successful load,
 * PadScreenerResultViewModel posts every case except EmptyResult one after another, each carrying
 * one piece of the result.
 */
package com.talvidor.pad.market.item.stockscreen.viewmodel

import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.widget.table.ColumnBase
import com.talvidor.commonmodule.widget.table.ScreenerColumn

sealed class ResultState{
    class ResultFilters(val filters: List<ScreenerColumn>) : ResultState()
    class ResultItems(val items: List<ColumnBase>): ResultState()
    object EmptyResult : ResultState()
    class ResultTickers(val tickers: List<TickerData>): ResultState()
    /**
     * The result view model fills total from getPageNumber and fetchNumber from getLoadedCount.
     */
    class ResultCount(val total: Int, val fetchNumber: Int): ResultState()
    object ResultLoaded : ResultState()
    class ResultFlag(val flag: Boolean) : ResultState()
    class ResultLimit(val isReached: Boolean, val maxCount: Int) : ResultState()
}
