/*
 * Gives the coin unit of an optional transfer estimate's ticker, or an empty string when the
 * estimate or its ticker base is null.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel

import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.core.framework.model.AppViewModel

class TransferSuccessModel(private val detail: CryptoTransferEstimate?) : AppViewModel<Any>() {
    private fun findTickerBase() = detail?.tickerBase
    fun getTickerName() = findTickerBase()?.let { CoinUnitUtils.getCoinUnit(it) }.orEmpty()
}
