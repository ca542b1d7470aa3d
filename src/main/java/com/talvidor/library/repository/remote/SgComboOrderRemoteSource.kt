/*
 * Sends combination orders for SG accounts, either straight to the place or modify endpoint or
 * through a pre-check step first. submitComboOrder sends modify requests to modifyComboOrder, and
 * when isOld is set it calls the direct endpoints. Otherwise it runs a pre-check and calls the
 * direct endpoint only if the pre-check passes cleanly. If it does not, the pre-check outcome goes
 * back to the caller in checkVo. Each network call runs inside callSafely, and all calls share the
 * lazily built sgApi service.
 */
package com.talvidor.library.repository.remote

import com.talvidor.library.base.network.LastSerialIdRemoteSource
import com.talvidor.library.tradenetwork.TradeApiClient
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis

class SgComboOrderRemoteSource : LastSerialIdRemoteSource() {

    /**
     * The service is built on first use and then reused for every later call from this instance.
     */
    private val sgApi: SGTradeApiInterfaceKt by lazy {
        TradeApiClient.fallbackToHttp1().createDnsService(SGTradeApiInterfaceKt::class.java)
    }

    suspend fun submitComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isModify: Boolean,
        isOld: Boolean
    ): RemoteData<ComboOrderResult> {
        // Modify takes priority over isOld, so in this case isOld is only passed along to the
        // modify branch.
        if (isModify) {
            return modifyComboOrder(accountInfo, request, isOld)
        }
        if (isOld) {
            return placeComboOrderOld(accountInfo, request)
        }
        // SG ComboOrder 采用预检查➡️提交的机制
        // 有检查信息时返回 OrderCheckResult
        val checkRet = callSafely { preCheckComboOrder(accountInfo, request) }
        // Example: a successful pre-check with forward true and a null or empty checkResultList
        // goes straight to placement. A failed call, a forward of false or null, or any check
        // entry returns the check result instead.
        if (checkRet.isSuccess && checkRet.data?.forward == true && checkRet.data?.checkResultList.isNullOrEmpty()) {
            // IMPORTANT: 如果没有check信息，走旧版组合单逻辑， 直接下单
            return placeComboOrderOld(accountInfo, request)
        }
        // map carries the pre-check status across and wraps its data in checkVo; this path sets
        // only checkVo.
        return RemoteData.factory.map(checkRet) {
            ComboOrderResult().apply {
                checkVo = it
            }
        }
    }

    private suspend fun modifyComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isOld: Boolean
    ): RemoteData<ComboOrderResult> {
        if (isOld) {
            return modifyComboOrderOld(accountInfo, request)
        }
        val checkRet = callSafely { preCheckModifyComboOrder(accountInfo, request) }
        // Same rule as for placement: only a successful, forwardable pre-check with no check
        // entries falls through to the direct modify call.
        if (checkRet.isSuccess && checkRet.data?.forward == true && checkRet.data?.checkResultList.isNullOrEmpty()) {
            // IMPORTANT: 如果没有check信息，走旧版组合单逻辑， 直接改单
            return modifyComboOrderOld(accountInfo, request)
        }
        return RemoteData.factory.map(checkRet) {
            ComboOrderResult().apply {
                checkVo = it
            }
        }
    }

    /**
     * The account is identified to the endpoint by secAccountId converted to a string; the check
     * result may be null.
     */
    private suspend fun preCheckComboOrder(accountInfo: AccountInfo, request: ComboOrderRequest): OrderCheckResult? {
        val requestBody = SgTradeApis.buildOptionalComboPlaceBody(request)
        return sgApi.preCheckCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
    }

    private suspend fun preCheckModifyComboOrder(accountInfo: AccountInfo, request: ComboOrderRequest): OrderCheckResult? {
        val requestBody = SgTradeApis.buildOptionalComboModifyBody(request)
        return sgApi.preCheckModifyCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
    }

    private suspend fun placeComboOrderOld(
        accountInfo: AccountInfo,
        request: ComboOrderRequest
    ): RemoteData<ComboOrderResult> {
        // The direct placement response is stored in placeVo.
        return callSafely {
            val requestBody = SgTradeApis.buildComboPlaceBody(request)
            // 组合单直接下单
            val ret = sgApi.placeCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
            ComboOrderResult().apply {
                placeVo = ret
            }
        }
    }

    private suspend fun modifyComboOrderOld(
        accountInfo: AccountInfo,
        request: ComboOrderRequest
    ): RemoteData<ComboOrderResult>{
        return callSafely {
            val requestBody = SgTradeApis.buildComboModifyBody(request)
            val ret = sgApi.modifyCombinationOrder(accountInfo.secAccountId.toString(), requestBody)
            // Modify results also go in placeVo, so callers read the same field after both placing
            // and modifying.
            ComboOrderResult().apply {
                placeVo = ret
            }
        }
    }
}
