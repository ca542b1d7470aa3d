/*
 * One entry of transfer history. Id, status and direction are required. Amounts, fees, address,
 * hash and timestamps are strings that stay null unless filled in, and none has a public setter.
 * The coin unit prefers the record's own value and otherwise derives one from the ticker.
 */
package com.talvidor.broker.wallet.crypto.us.fees

import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.remote.ApiException
import com.talvidor.library.tradenetwork.remote.ErrorCheckable

import java.io.Serializable

class TransferRecord(
    val id: String,
    val status: String,
    val direction: String
) : ErrorCheckable, Serializable {
    var tickerBase: TickerBase? = null
        private set
    /**
     * The stored unit; when it is null or empty, getCoinUnit derives one instead.
     */
    private var coinUnit: String? = null
    /**
     * Returns the stored unit when it is non-empty. Otherwise it returns CoinUnitUtils' result for
     * the ticker, or an empty string when there is no ticker. The fallback is a plain argument, so
     * it is computed even when the stored unit is used.
     */
    fun getCoinUnit() = coinUnit.takeIf { !it.isNullOrEmpty() }
        .orElse(tickerBase?.let { CoinUnitUtils.getCoinUnit(it) } ?: "")
    var quantity: String? = null
        private set
    var amountFee: String? = null
        private set
    var totalQuantity: String? = null
        private set
    var networkFee: String? = null
        private set
    var remark: String? = null
        private set
    var talvidorFee: String? = null
        private set
    var receiveAddress: String? = null
        private set
    var updateTime: String? = null
        private set
    var reason: String? = null
        private set
    var blockchainHash: String? = null
        private set
    var createDate: String? = null
        private set
    var modifyTime: String? = null
        private set
    var lastTime: String? = null
        private set

    /**
     * Throws ApiException for the first of the three required fields that is null.
     */
    override fun checkError() {
        if (this.id == null) throw ApiException("id parse null error")
        if (this.status == null) throw ApiException("status parse null error")
        if (this.direction == null) throw ApiException("direction parse null error")
    }
}
