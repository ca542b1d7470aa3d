package com.talvidor.etf.network.pojo

import java.io.Serializable

/**
 * An ETF card: its title, the learn tag code of its help text and the text itself, and its tabs in
 * display order, each with its tickers.
 */
class ETFCardResponse : Serializable {
    var name: String? = null
    var eduCode: String? = null
    var descr: String? = null
    var data: List<ETFCardTab>? = null
}
