/*
 * Holds one crypto transfer record: ticker identity and icon data for the fixed column, plus
 * direction, time text, quantity and status codes shown in the scrolling cells.
 */
package com.talvidor.library.broker.talvidor.crypto.wallet.transfer.history

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.trade.model.TradeMultiItem

class CryptoTransferHistoryItem : TradeMultiItem() {
    var transferId : String?= null
    var tickerIcon: String? = null
    var tickerId: String? = null
    var tickerName: String? = null
    var tickerDisSymbol: String? = null
    var tickerBase: TickerBase? = null
    var transferSide : String ?= null;
    var showTimeText : String ?= null;
    var quality : String ?= null
    var status : String ?= null
}
