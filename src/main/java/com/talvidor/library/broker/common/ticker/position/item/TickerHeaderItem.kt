/*
 * Row item pairing an optional account and ticker, tagged with viewType 23.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.AccountInfo

class TickerHeaderItem(val accountInfo: AccountInfo?, val tickerBase: TickerBase?) : TradeMultiItem() {

    init {
        viewType = 23
    }
}
