/*
 * Exposes the US wefolio trade endpoints as suspend functions. Each one runs its request inside
 * callSafely and returns the outcome as RemoteData. Purchasing power, pre-check and create all
 * send a WefolioParamsRequest encoded as JSON. The cancel and association calls instead send a
 * small map that includes a serial id. Every method takes the securities account id first and
 * passes it unchanged to the API service.
 */
package com.talvidor.trade.wefolio.us.repository.remote

import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.TradeConstants
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.BaseRemoteSource
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.us.USWefolioTradeApiInterface
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.SerialIdGenerator
import com.talvidor.trade.wefolio.us.basket.params.WefolioParamsRequest
import com.talvidor.trade.wefolio.us.combo.model.WefolioAccountBalance
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboOrder
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboRequest
import okhttp3.RequestBody.Companion.toRequestBody

class WefolioRemoteSource: BaseRemoteSource() {
    /**
     * Built on first access and then reused by every call on this instance; Kotlin's default lazy
     * initializes it only once, even if several coroutines reach it together.
     */
    private val api: USWefolioTradeApiInterface by lazy {
        TradeApiClientAlt.fallbackToHttp1().createService(USWefolioTradeApiInterface::class.java)
    }

    suspend fun getPurchasingPower(
        secAccountId: String,
        params: WefolioParamsRequest
    ): RemoteData<WefolioAccountBalance> {
        return callSafely {
            // The params are serialized with JsonUtils and sent with the JSON media type, the same
            // encoding the pre-check and create calls use.
            val body = JsonUtils.toJson(params).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            api.getPurchasingPower(secAccountId, body)
        }
    }

    suspend fun wefolioOrderPreCheck(
        secAccountId: String,
        params: WefolioParamsRequest
    ): RemoteData<OrderCheckResult> {
        return callSafely {
            val body = JsonUtils.toJson(params).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            api.wefolioOrderPreCheck(secAccountId, body)
        }
    }

    suspend fun wefolioOrderCreate(
        secAccountId: String,
        params: WefolioParamsRequest
    ): RemoteData<WefolioComboRequest> {
        return callSafely {
            val body = JsonUtils.toJson(params).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            // attach the submitted params to the returned result
            api.wefolioOrderCreate(secAccountId, body).apply {
                // The safe call leaves a null response untouched, so a missing result comes back
                // as null instead of failing on the assignment.
                this?.request = params
            }
        }
    }

    suspend fun wefolioOrderDetail(
        secAccountId: String,
        comboId: String
    ): RemoteData<WefolioComboOrder> {
        return callSafely {
            // This is the only request with no body; comboId goes to the API as a separate
            // argument.
            api.wefolioOrderDetail(secAccountId, comboId)
        }
    }

    suspend fun cancelWefolioAllOrders(
        secAccountId: String,
        comboId: String
    ): RemoteData<String> {
        return callSafely {
            // A new SerialIdGenerator is constructed for each request body rather than shared
            // across calls.
            val body = JsonUtils.toJson(
                mapOf(
                    "serialId" to SerialIdGenerator().toString(),
                    "comboId" to comboId,
                )
            ).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            // This uses the same endpoint as cancelWefolioChildOrder; leaving out orderIds is the
            // only difference between the two bodies.
            api.cancelWefolioOrder(secAccountId, body)
        }
    }

    suspend fun cancelWefolioChildOrder(
        secAccountId: String,
        comboId: String,
        orderIds: List<String>
    ): RemoteData<String> {
        return callSafely {
            val body = JsonUtils.toJson(
                mapOf(
                    "serialId" to SerialIdGenerator().toString(),
                    "comboId" to comboId,
                    "orderIds" to orderIds
                )
            ).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            // The orderIds list is sent exactly as given, so an empty list still goes out in the
            // body.
            api.cancelWefolioOrder(secAccountId, body)
        }
    }

    suspend fun orderAssociatedWefolio(
        secAccountId: String,
        comboId: String,
        sourceComboId: String,
        comboName: String
    ): RemoteData<String> {
        return callSafely {
            // The body carries comboId and sourceComboId together with comboName, plus its own
            // serial id.
            val body = JsonUtils.toJson(
                mapOf(
                    "serialId" to SerialIdGenerator().toString(),
                    "comboId" to comboId,
                    "sourceComboId" to sourceComboId,
                    "comboName" to comboName
                )
            ).toRequestBody(TradeConstants.JSON_MEDIA_TYPE)
            api.orderAssociatedWefolio(secAccountId, body)
        }
    }
}
