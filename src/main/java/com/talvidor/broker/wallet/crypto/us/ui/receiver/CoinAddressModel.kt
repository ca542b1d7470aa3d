/*
 * Holds the coin and account for the receive-address page and supplies two LiveData sources: one
 * fetches receive-address data from CoinRepository on the IO dispatcher, and the other builds a QR
 * bitmap on the main dispatcher.
 */
package com.talvidor.broker.wallet.crypto.us.ui.receiver

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.fees.ReceiveAddressRequest
import com.talvidor.core.utils.QrCodeUtils
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import kotlinx.coroutines.Dispatchers

class CoinAddressModel : AppViewModel<Any>() {
    var coinInfo: HoldingItem? = null

    var account: AccountInfo? = null

    private val tickerBase: TickerBase?
        get() = coinInfo?.tickerBase

    /**
     * Created on first use from the account set at that moment, so account must be assigned before
     * getCoinReceiverInfo runs.
     */
    private val repository: CoinRepository by lazy {
        CoinRepository(account)
    }

    fun getCoinReceiverInfo(): LiveData<RemoteData<ReceiveAddressRequest>> = liveData(Dispatchers.IO) {
        // If the ticker, its symbol or its tickerId is null, the block returns without emitting,
        // so observers get no value.
        val symbol = tickerBase?.symbol ?: return@liveData
        val tickerId = tickerBase?.tickerId ?: return@liveData
        val remote = repository.fetchCoinFeeEstimate(symbol, tickerId)
        emit(remote)
    }

    fun generateQrCodeBitmap(address: String, size: Int): LiveData<Bitmap> = liveData(Dispatchers.Main) {
        val bitmap = QrCodeUtils.createQrCodeBitmap(address, size)
        emit(bitmap)
    }
}
