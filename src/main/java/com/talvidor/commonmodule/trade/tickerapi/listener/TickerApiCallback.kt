/*
 * Gives every TickerTradeStatusListener method an empty default, so implementers override only the
 * events they need.
 */
package com.talvidor.commonmodule.trade.tickerapi.listener

interface TickerApiCallback : TickerTradeStatusListener {

    override fun onLoadStarted() {}

    override fun showMessage(message: CharSequence) {}

    override fun onActionResult(actionId: String, resultCode: Int) {}

    override fun setSubmitEnabled(enabled: Boolean) {}

    override fun onLoadFinished() {}

    override fun onStatusChanged(status: Int) {}

    override fun onErrorCode(code: Int, message: String) {}

    override fun onRetry() {}
}
