package com.talvidor.etf.network.pojo

/**
 * A tab of an ETF card together with its tickers.
 */
class ETFCardTab : ETFDetailTab() {
    var data: List<ETFCardTicker>? = null
}
