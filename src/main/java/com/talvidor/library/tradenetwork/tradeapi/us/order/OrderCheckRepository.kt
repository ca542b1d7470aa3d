/*
 * Builds Retrofit calls that check US stock and option orders before they are placed or modified,
 * and does not execute them. The stock methods copy the caller's parameter map, add a mode flag
 * chosen by `reportData`, and send the map as a JSON body. The option methods pass a body the
 * caller has already built straight to the matching endpoint. Every method uses one service that
 * is created on first use.
 */
package com.talvidor.library.tradenetwork.tradeapi.us.order

import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call

/**
 * Check order before place or modify.
 */
class OrderCheckRepository {
    /**
     * The service is built once per repository on first access, using the client from
     * `fallbackToHttp1()`; synchronized lazy init stops concurrent first calls from creating two
     * services.
     */
    private val apiInterface by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TradeApiClientAlt.fallbackToHttp1().createService(USTradeApiInterface::class.java)
    }

    fun checkPlaceStock(
        secAccountId: String,
        params: Map<String, Any>,
        reportData: Boolean
    ): Call<ComboOrderResult> {
        return apiInterface.checkPlaceStockOrder(
            secAccountId,
            params.toMutableMap().apply {
                // `toMutableMap` works on a copy, so the caller's map is not changed, and any
                // existing `checkOrPlace` entry is overwritten; `reportData` true sends `PLACE`,
                // false sends `CHECK_THEN_PLACE`.
                this["checkOrPlace"] = if (reportData) "PLACE" else "CHECK_THEN_PLACE"
            }.toJson2().toRequestBody(MediaTypes.JSON_POST_MEDIA_TYPE)
        )
    }

    fun checkModifyStock(
        secAccountId: String,
        params: Map<String, Any>,
        reportData: Boolean,
    ): Call<ComboOrderResult> {
        return apiInterface.checkModifyStockOrder(
            secAccountId,
            params.toMutableMap().apply {
                // This is the same copy-and-overwrite as the place check: true sends `MODIFY`,
                // false sends `CHECK_THEN_MODIFY`.
                this["checkOrModify"] = if (reportData) "MODIFY" else "CHECK_THEN_MODIFY"
            }.toJson2().toRequestBody(MediaTypes.JSON_POST_MEDIA_TYPE)
        )
    }

    /**
     * The option and combo methods add no mode flag, unlike the stock methods; the body goes out
     * exactly as given.
     */
    fun checkPlaceOption(
        secAccountId: String,
        requestBody: RequestBody
    ): Call<ComboOrderResult> {
        return apiInterface.checkPlaceOptionOrder(secAccountId, requestBody)
    }

    fun checkReplaceOption(
        secAccountId: String,
        requestBody: RequestBody
    ): Call<ComboOrderResult> {
        return apiInterface.checkReplaceOptionOrder(secAccountId, requestBody)
    }

    fun checkComboPlaceOption(
        secAccountId: String,
        requestBody: RequestBody
    ): Call<ComboOrderResult> {
        return apiInterface.checkComboPlaceOptionOrder(secAccountId, requestBody)
    }

    fun checkComboReplaceOption(
        secAccountId: String,
        requestBody: RequestBody
    ): Call<ComboOrderResult> {
        return apiInterface.checkComboReplaceOptionOrder(secAccountId, requestBody)
    }
}
