/*
 * Places and modifies combination orders for an account through a lazily created HK trade API
 * service. Requests marked old go straight to the place or modify endpoint. Other requests are
 * prechecked first and sent on only if the check succeeds with forward true and an empty
 * checkResultList; otherwise the precheck outcome comes back in ComboOrderResult.checkVo. Network
 * work runs inside callSafely, which yields the RemoteData returned here.
 */
package com.talvidor.library.repository.remote

import com.talvidor.library.base.network.LastSerialIdRemoteSource
import com.talvidor.library.tradenetwork.TradeApiClient
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterfaceKt

class HkComboOrderRemoteSource : LastSerialIdRemoteSource() {

    /**
     * The service is built on first use from the HTTP/1 fallback client, and later calls reuse
     * that same instance.
     */
    private val api: WbHkTradeApiInterfaceKt by lazy {
        TradeApiClient.fallbackToHttp1().createDnsService(WbHkTradeApiInterfaceKt::class.java)
    }

    /**
     * 提交组合订单。
     *
     * - 改单：交给 [modifyComboOrder] 处理
     * - isOld 为 true：直接下单
     * - 其他：先预检，预检成功且 forward=true、checkResultList 为空时直接下单，否则返回预检结果
     */
    suspend fun submitComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isModify: Boolean,
        isOld: Boolean,
    ): RemoteData<ComboOrderResult> {

        if (isModify) {
            return modifyComboOrder(accountInfo, request, isOld)
        }

        if (isOld) {
            return placeComboOrderOld(accountInfo, request)
        }

        // The precheck is awaited before any order call, so at most one real place call follows
        // it.
        val checkResult = callSafely { preCheckComboOrder(accountInfo, request) }
        // Placement needs all three conditions. For example, forward=true with an empty list
        // places the order, while forward=true with one check entry, forward=false, or null data
        // returns the precheck instead.
        if (checkResult.isSuccess && checkResult.data?.forward == true && checkResult.data?.checkResultList.isNullOrEmpty()) {
            return placeComboOrderOld(accountInfo, request)
        }

        // Only checkVo is set here. The real order paths set only placeVo, so each result carries
        // exactly one of the two.
        return RemoteData.factory.map(checkResult) {
            ComboOrderResult().apply { checkVo = it }
        }
    }

    private suspend fun modifyComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isOld: Boolean,
    ): RemoteData<ComboOrderResult> {
        if (isOld) {
            return modifyComboOrderOld(accountInfo, request)
        }

        // Same gate as submission, but it uses the modify precheck body and endpoint.
        val checkResult = callSafely { preCheckModifyComboOrder(accountInfo, request) }
        if (checkResult.isSuccess && checkResult.data?.forward == true && checkResult.data?.checkResultList.isNullOrEmpty()) {
            return modifyComboOrderOld(accountInfo, request)
        }

        return RemoteData.factory.map(checkResult) {
            ComboOrderResult().apply { checkVo = it }
        }
    }

    /**
     * The precheck uses the optional body builder, and the real call builds its own body
     * separately, so the two can differ.
     */
    private suspend fun preCheckComboOrder(accountInfo: AccountInfo, request: ComboOrderRequest): OrderCheckResult? {
        val requestBody = HkTradeApi.buildOptionalComboPlaceBody(request)
        return api.preCheckCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
    }

    private suspend fun preCheckModifyComboOrder(accountInfo: AccountInfo, request: ComboOrderRequest): OrderCheckResult? {
        val requestBody = HkTradeApi.buildOptionalComboModifyBody(request)
        return api.preCheckModifyCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
    }

    /**
     * Reached both directly for old requests and after a passing precheck.
     */
    private suspend fun placeComboOrderOld(accountInfo: AccountInfo, request: ComboOrderRequest): RemoteData<ComboOrderResult> {
        return callSafely {
            val requestBody = HkTradeApi.buildComboPlaceBody(request)
            val order = api.placeCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
            ComboOrderResult().apply { placeVo = order }
        }
    }

    private suspend fun modifyComboOrderOld(accountInfo: AccountInfo, request: ComboOrderRequest): RemoteData<ComboOrderResult> {
        return callSafely {
            val requestBody = HkTradeApi.buildComboModifyBody(request)
            val order = api.modifyCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
            ComboOrderResult().apply { placeVo = order }
        }
    }
}
