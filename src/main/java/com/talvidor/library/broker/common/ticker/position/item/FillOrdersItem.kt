/*
 * Row item pairing an optional ticker and account id with a list of FillOrderBean fills, tagged
 * with viewType 16.
 */
package com.talvidor.library.broker.common.ticker.position.item

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.trade.model.TradeMultiItem
import com.talvidor.library.tradenetwork.bean.FillOrderBean

class FillOrdersItem(val tickerBase: TickerBase?, var secAccountId: Long?) : TradeMultiItem() {
    var data: List<FillOrderBean>? = null

    init {
        viewType = 16
    }
}
