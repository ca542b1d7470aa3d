package com.talvidor.marketmodule.list.view.hotsector.details

import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel

/**
 * The base id is taken from the ticker at construction; reassigning ticker does not change it.
 */
class HotSectorTickerItem(var ticker: TickerQuote) : CommonBaseMarketViewModel(ticker.tickerId) {
    init {
        // view type of a ticker row in the sector table
        viewType = 161
    }
}
