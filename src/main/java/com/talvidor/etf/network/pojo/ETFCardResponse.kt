package com.talvidor.etf.network.pojo

import java.io.Serializable

/**
 * An ETF card: its tabs in display order, each with its tickers.
 */
class ETFCardResponse : Serializable {
    var data: List<ETFCardTab>? = null
}
