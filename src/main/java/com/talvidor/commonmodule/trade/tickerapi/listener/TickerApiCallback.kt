package com.talvidor.commonmodule.trade.tickerapi.listener

interface TickerApiCallback : TickerTradeStatusListener {

    fun onStart() {}

    fun onMessage(message: CharSequence) {}

    fun onResult(message: String, tradeid: Int) {}

    fun onFinish(success: Boolean) {}

    fun onProgress(progress: Int) {}

    fun onError(errorCode: Int, msg: String) {}

    override fun onRetry() {}
}
