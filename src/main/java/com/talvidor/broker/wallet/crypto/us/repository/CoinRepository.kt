/*
 * Wraps a remote transfer source so that every call is scoped to the account id taken from the
 * optional AccountInfo. Most endpoints are suspend functions, and a few are LiveData builders run
 * on the IO dispatcher. Only getCoinTransferConfig changes state: on success it stores an error
 * message and a compiled address regex, which isAddressValid reads later. Until a regex is stored,
 * or if the last one failed to compile, validation falls back to a default alphanumeric pattern.
 */
package com.talvidor.broker.wallet.crypto.us.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.broker.wallet.crypto.us.model.TradePasswordRequest
import com.talvidor.broker.wallet.crypto.us.repository.remote.CoinRemoteSource
import com.talvidor.broker.wallet.crypto.us.fees.CryptoSupportInfo
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.fees.ReceiveAddressRequest
import com.talvidor.broker.wallet.crypto.us.fees.TransferLimitConfig
import com.talvidor.broker.wallet.crypto.us.fees.TransferQuantity
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.broker.wallet.crypto.us.util.CryptoConstants
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal

/**
 * Repository for crypto transfer operations.
 */
class CoinRepository(private val accountInfo: AccountInfo? = null) {

    /**
     * Created on first use and then shared by every call on this repository instance.
     */
    private val transferApi by lazy {
        CoinRemoteSource()
    }

    private val validationApiLazy = lazy { CryptoConstants() }

    /**
     * Recomputed on each access; with no AccountInfo or no secAccountId, Kotlin's nullable
     * toString yields the text "null", and that text is sent as the id.
     */
    private val accountId: String get() = accountInfo?.secAccountId.toString()

    // Default address length bounds used when no regex comes from the transfer config
    val minAddressLength = 25
    val maxAddressLength = 45

    /**
     * The escaped dollar is a literal end anchor, so with bounds 25 and 45 a 30-character
     * alphanumeric string matches, while 24 characters or any dash fails.
     */
    private val defaultRegexLazy = lazy { Regex("^[A-Za-z0-9]{$minAddressLength,$maxAddressLength}\$") }

    /**
     * Holds the message from the last config that carried a non-empty one; a null or empty message
     * keeps the previous value.
     */
    var errorText: String? = null
        private set
    /**
     * Null until a config supplies a non-empty pattern; a config without a pattern leaves any
     * earlier regex in place.
     */
    private var addressRegex: Regex? = null

    suspend fun fetchWalletAddress(type: String): RemoteData<String?> {
        return transferApi.checkCoinInOutAvailable(accountId, type)
    }

    /**
     * The block runs when the LiveData gains an active observer and emits a single result.
     */
    fun checkCoinInOutAvailableLiveData(direct: String): LiveData<RemoteData<String?>> = liveData(Dispatchers.IO) {
        emit(fetchWalletAddress(direct))
    }

    suspend fun fetchCoinValidation(type: String): RemoteData<CryptoSupportInfo> {
        return transferApi.getCoinQuantityList(accountId, type)
    }

    suspend fun fetchCoinFeeEstimate(coinId: String, networkId: String): RemoteData<ReceiveAddressRequest> {
        return transferApi.getReceiveAddress(accountId, coinId, networkId)
    }

    suspend fun getCoinTransferConfig(coinId: String, networkId: String): RemoteData<TransferLimitConfig> {
        return transferApi.getCoinTransferConfig(accountId, coinId, networkId).also {
            // State is updated only for successful responses; failures leave errorText and
            // addressRegex unchanged.
            if (it.isSuccess) {
                it.onSuccess { data ->
                    data.addressValidation?.let { av ->
                        if (av.errorText.isNullOrEmpty().not()) {
                            errorText = av.errorText
                        }
                        av.regex?.takeIf { r -> r.isNotEmpty() }?.let { r ->
                            addressRegex = runCatching { Regex(r) }.getOrNull()
                        }
                    }
                }

            }
        }
    }

    suspend fun coinTransferPreCheckAmount(coinId: String, networkId: String,
                                      quantity: BigDecimal, amount: BigDecimal): RemoteData<TransferQuantity> {
        val result = transferApi.coinTransferPreCheckAmount(accountId, coinId, networkId, quantity, amount)
        // Returns the response status together with the quantity and amount that were passed in
        val data = TransferQuantity(quantity = quantity, amount = amount)
        // The response's own payload is dropped; only code2 and message are kept from it.
        return RemoteData(result.code2, data, result.message)
    }

    suspend fun fetchTransferQuote(coinId: String, networkId: String,
                                   address: String, quantity: BigDecimal, amount: BigDecimal
    ): RemoteData<CryptoTransferRequest> {
        return transferApi.coinTransferPreCheckAddress(accountId, coinId, networkId,
            address, quantity, amount)
    }

    // Returns the trimmed text after the last ':' (or the whole trimmed text if there is none);
    // null when the text ends with ':'.
    fun extractAddress(address: String): String? {
        val idx = address.lastIndexOf(':')
        return when {
            // This branch comes first so that an empty string, where lastIndexOf and lastIndex are
            // both -1, yields null; "coin: abc " gives "abc", and "abc:" gives null.
            idx == address.lastIndex -> null
            idx == -1 -> address.trim()
            else -> address.substring(idx + 1).trim()
        }
    }

    fun isAddressValid(address: String?): Boolean {
        if (address == null) return false
        val regex = addressRegex
        // matches needs the whole string to fit and nothing is trimmed here, so surrounding spaces
        // fail unless the text has already passed through extractAddress.
        return regex?.matches(address) ?: defaultRegexLazy.value.matches(address)
    }

    suspend fun coinTransfer(coinId: String, networkId: String, rules: CryptoTransferRequest,
                             address: String, password: TradePasswordRequest,
        verifyCode: String, isVerify: Boolean, feeEstimateSource: Int, businessId: String
    ): RemoteData<CryptoTransferEstimate> {
        // The address argument is sent alongside rules.receiveAddress, and a missing
        // isClosingPosition is sent as false.
        return transferApi.coinTransfer(
            accountId, coinId, networkId,
            rules.quantity, rules.amount,
            rules.receiveAddress, rules.feeEstimateId,
            rules.networkFee, address, password,
            verifyCode, isVerify, feeEstimateSource,
            rules.isClosingPosition ?: false, businessId
        )
    }

    fun getCoinOrderListByCondition(
        pageSize: Int, lastRecordId: String?, lastTime: String?,
        direction : String?,
        status: String?, startDate:String? ,endDate : String?
    ): LiveData<RemoteData<List<TransferRecord>>> = liveData(Dispatchers.IO) {
        // Filters by status and sends no coin symbol; observeCoinOrderList does the reverse.
        emit(
            transferApi.getCoinOrderList(
                accountId, pageSize, lastRecordId, lastTime,
                null, direction, status, startDate, endDate
            )
        )
    }

    /**
     * One page of transfer records, newest first, after the record lastRecordId (none: the first
     * page), filtered by coin symbol, direction and date range; empty filters are not sent.
     */
    fun observeCoinOrderList(
        count: Int, lastRecordId: String?, lastTime: String?,
        symbol: String?, direction: String?,
        startDate: String?, endDate: String?
    ): LiveData<RemoteData<List<TransferRecord>>> = liveData(Dispatchers.IO) {
        emit(
            transferApi.getCoinOrderList(
                accountId, count, lastRecordId, lastTime,
                symbol, direction, null, startDate, endDate
            )
        )
    }

    suspend fun fetchCoinOrderDetail(orderId: String): RemoteData<TransferRecord> {
        return transferApi.getCoinOrderDetail(accountId, orderId)
    }

    companion object {
    }
}
