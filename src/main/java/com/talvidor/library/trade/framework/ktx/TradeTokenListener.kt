package com.talvidor.library.trade.framework.ktx

/**
 * delegate status for trade login
 */
interface TradeTokenListener {
    /**
     * registerTradeToken always passes 0 as source to both methods.
     */
    fun onTradeTokenExpire(source: Int)
    fun onTradeLoginSuccess(source:Int)
}
