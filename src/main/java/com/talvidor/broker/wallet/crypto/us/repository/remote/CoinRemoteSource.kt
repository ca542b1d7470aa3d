/*
 * Wraps the US coin-transfer endpoints of the trade API as suspend calls for one securities
 * account, each taking secAccountId as its first argument. Every method runs its request inside
 * the inherited callSafely and returns that result as RemoteData. Methods with several inputs put
 * them in a map, serialize it with JsonUtils and send it as a JSON request body. The other methods
 * pass their plain string arguments straight to the interface. No state is shared between calls
 * except the lazily built API service.
 */
package com.talvidor.broker.wallet.crypto.us.repository.remote

import android.text.TextUtils
import com.talvidor.broker.wallet.crypto.us.model.TradePasswordRequest
import com.talvidor.broker.wallet.crypto.us.fees.CryptoSupportInfo
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.fees.ReceiveAddressRequest
import com.talvidor.broker.wallet.crypto.us.fees.TransferLimitConfig
import com.talvidor.broker.wallet.crypto.us.fees.TransferRecord
import com.talvidor.library.tradenetwork.TradeApiClient
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.us.UsCoinApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import java.math.BigDecimal
import okhttp3.RequestBody.Companion.toRequestBody

class CoinRemoteSource : BaseRemoteSource() {
    /**
     * Built on first use from a client set to fall back to HTTP/1, then reused for every call on
     * this instance; Kotlin's default lazy is synchronized, so concurrent first calls still create
     * one service.
     */
    private val apiInterface  by lazy { TradeApiClient.fallbackToHttp1().createService(UsCoinApiInterface::class.java) }

    /**
     * The two strings go to the interface as plain arguments, with no JSON body.
     */
    suspend fun checkCoinInOutAvailable(secAccountId: String, direct: String): RemoteData<String?> {
        return callSafely { apiInterface.checkCoinInOutAvailable(secAccountId, direct) }
    }

    suspend fun getCoinQuantityList(secAccountId: String, direction: String): RemoteData<CryptoSupportInfo> {
        return callSafely { apiInterface.getCoinQuantityList(secAccountId, direction) }
    }

    suspend fun getReceiveAddress(
        secAccountId: String,
        symbol: String,
        tickerId: String
    ): RemoteData<ReceiveAddressRequest> {
        return callSafely {
            // The body holds only symbol and tickerId; getCoinTransferConfig sends the same two
            // fields to a different endpoint.
            val params = mapOf(
                "symbol" to symbol,
                "tickerId" to tickerId
            )
            apiInterface.getReceiveAddress(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    suspend fun getCoinTransferConfig(
        secAccountId: String,
        symbol: String,
        tickerId: String
    ): RemoteData<TransferLimitConfig> {
        return callSafely {
            // Same body shape as getReceiveAddress, so a change to one request's fields does not
            // carry over to the other.
            val params = mapOf(
                "symbol" to symbol,
                "tickerId" to tickerId
            )
            apiInterface.getCoinTransferConfig(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    suspend fun coinTransferPreCheckAmount(
        secAccountId: String,
        symbol: String,
        tickerId: String,
        quantity: BigDecimal,
        amount: BigDecimal
    ): RemoteData<String> {
        return callSafely {
            // Both quantity and amount are sent as BigDecimal values, and their JSON form is left
            // to JsonUtils.
            val params = mapOf(
                "symbol" to symbol,
                "tickerId" to tickerId,
                "quantity" to quantity,
                "amount" to amount
            )
            apiInterface.coinTransferPreCheckAmount(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    suspend fun coinTransferPreCheckAddress(
        secAccountId: String,
        symbol: String,
        tickerId: String,
        receiveAddress: String,
        quantity: BigDecimal,
        amount: BigDecimal,
    ): RemoteData<CryptoTransferRequest> {
        return callSafely {
            // Extends the amount check body with receiveAddress, so this request carries the
            // amount fields as well as the address.
            val params = mapOf(
                "symbol" to symbol,
                "tickerId" to tickerId,
                "quantity" to quantity,
                "amount" to amount,
                "receiveAddress" to receiveAddress
            )
            apiInterface.coinTransferPreCheckAddress(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    suspend fun coinTransfer(
        secAccountId: String,
        symbol: String,
        tickerId: String,
        quantity: BigDecimal,
        amount: BigDecimal,
        receiveAddress: String,
        feeEstimateId: String,
        networkFee: BigDecimal,
        verifyCode: String,
        verifyMethod: TradePasswordRequest,
        serialId: String,
        adjustFlag: Boolean,
        adjustScale: Int,
        isClosingPosition: Boolean,
        remark: String?,
    ): RemoteData<CryptoTransferEstimate> {
        return callSafely {
            // Mutable so the optional remark can be added after the required fields; verifyMethod
            // is sent under the key tradePwd, not under its parameter name.
            val params = mutableMapOf<String,Any>(
                "symbol" to symbol,
                "tickerId" to tickerId,
                "quantity" to quantity,
                "amount" to amount,
                "receiveAddress" to receiveAddress,
                "feeEstimateId" to feeEstimateId,
                "networkFee" to networkFee,
                "verifyCode" to verifyCode,
                "serialId" to serialId,
                "adjustFlag" to adjustFlag,
                "adjustScale" to adjustScale,
                "isClosingPosition" to isClosingPosition,
                "tradePwd" to verifyMethod,
            )
            // TextUtils.isEmpty is true for null and for a zero-length string, so the key is left
            // out in both cases and the !! only runs on a non-null value; a remark of only spaces
            // is still sent.
            if(!TextUtils.isEmpty(remark)){
                params["remark"] = remark!!
            }
            apiInterface.coinTransfer(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    suspend fun getCoinOrderList(
        secAccountId: String,
        pageSize: Int,
        lastRecordId: String?,
        lastTime: String?,
        symbol: String?,
        direction: String?,
        status: String?,
        startDate: String?,
        endDate: String?,
    ): RemoteData<List<TransferRecord>> {
        return callSafely {
            // The value type is Any? to fit the nullable filter arguments, and pageSize is sent as
            // a string, for example 20 becomes "20".
            val params = mutableMapOf<String, Any?>(
                "pageSize" to pageSize.toString(),
            )

            // Each optional cursor or filter is added only when it is non-null and non-empty; with
            // pageSize 20, symbol "ABC" and every other argument null or "", the body is
            // {"pageSize":"20","symbol":"ABC"}.
            if (!TextUtils.isEmpty(lastRecordId)) {
                params["lastRecordId"] = lastRecordId
            }

            if (!TextUtils.isEmpty(lastTime)) {
                params["lastTime"] = lastTime
            }

            if (!TextUtils.isEmpty(symbol)) {
                params["symbol"] = symbol
            }

            if (!TextUtils.isEmpty(direction)) {
                params["direction"] = direction
            }

            if (!TextUtils.isEmpty(status)) {
                params["status"] = status
            }

            if (!TextUtils.isEmpty(startDate)) {
                params["startDate"] = startDate
            }

            if (!TextUtils.isEmpty(endDate)) {
                params["endDate"] = endDate
            }

            apiInterface.getCoinOrderList(
                secAccountId,
                JsonUtils.toJson(params).toRequestBody(MediaTypes.JSON)
            )
        }
    }

    /**
     * The record id is passed to the interface as a plain argument, with no request body.
     */
    suspend fun getCoinOrderDetail(secAccountId: String, id: String): RemoteData<TransferRecord> {
        return callSafely {
            apiInterface.getCoinOrderDetail(secAccountId, id)
        }
    }
}
