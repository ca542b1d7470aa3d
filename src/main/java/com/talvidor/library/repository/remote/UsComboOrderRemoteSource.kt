/*
 * Sends placement and modification requests for US combination orders to the trade API.
 * submitComboOrder picks a route from three flags: modify first, then the V2 endpoints for "new",
 * then the direct endpoints for "old", and otherwise a separate pre-check call. The pre-check
 * result either leads straight to the direct endpoint or is handed back to the caller as checkVo.
 * Each network call runs inside callSafely, and bare endpoint results are wrapped into
 * ComboOrderResult through RemoteData.factory.map.
 */
package com.talvidor.library.repository.remote

import com.talvidor.library.base.network.LastSerialIdRemoteSource
import com.talvidor.library.tradenetwork.TradeApiClient
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.ComboOrderRequest
import com.talvidor.library.tradenetwork.bean.ComboOrderResult
import com.talvidor.library.tradenetwork.bean.OrderCheckResult
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests

class UsComboOrderRemoteSource : LastSerialIdRemoteSource() {

    /**
     * Built lazily on first use, so one service instance is shared by every call on this source.
     */
    private val tradeApi by lazy {
        TradeApiClient.fallbackToHttp1().createDnsService(USTradeApiInterfaceKt::class.java)
    }

    suspend fun submitComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isModify: Boolean,
        isNew: Boolean,
        isOld: Boolean,
    ): RemoteData<ComboOrderResult> {
        // The flag checks run in a fixed order: isModify beats isNew, and isNew beats isOld. For
        // example, isNew=true with isOld=true goes to placeComboOrderNew with skipCheck=true, so
        // isOld there only means "skip the check".
        if (isModify) {
            return modifyComboOrder(accountInfo, request, isNew, isOld)
        }
        if (isNew) {
            return placeComboOrderNew(accountInfo, request, isOld)
        }
        if (isOld) {
            return placeComboOrderOld(accountInfo, request);
        }
        // This point is reached only when all three flags are false.
        val result = callSafely { preCheckOrder(accountInfo, request) }
        // A forwarded pre-check without any check results is placed right away
        if (result.isSuccess && result.data?.forward == true && result.data?.checkResultList.isNullOrEmpty()) {
            return placeComboOrderOld(accountInfo, request);
        }
        // A pre-check that is not forwarded, or that has check results, yields a ComboOrderResult
        // with only checkVo set and nothing placed.
        return RemoteData.factory.map(result) {
            ComboOrderResult().also { r ->
                r.checkVo = it
            }
        }
    }

    private suspend fun modifyComboOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        isNew: Boolean,
        isOld: Boolean,
    ): RemoteData<ComboOrderResult> {
        // Same precedence as in submitComboOrder: isNew takes the V2 route, with isOld passed on
        // as skipCheck.
        if (isNew) {
            return modifyComboOrderNew(accountInfo, request, isOld)
        }
        if (isOld) {
            return modifyComboOrderOld(accountInfo, request)
        }
        val result = callSafely { preCheckOrder(accountInfo, request) }
        // A forwarded pre-check without any check results is modified right away
        if (result.isSuccess && result.data?.forward == true && result.data?.checkResultList.isNullOrEmpty()) {
            return modifyComboOrderOld(accountInfo, request)
        }
        return RemoteData.factory.map(result) {
            ComboOrderResult().also { r ->
                r.checkVo = it
            }
        }
    }

    /**
     * Only performs the check and submits nothing; the callers decide from forward and
     * checkResultList whether to continue.
     */
    private suspend fun preCheckOrder(
        accountInfo: AccountInfo,
        request: ComboOrderRequest
    ): OrderCheckResult {
        val body = UsTradeRequests.buildOrdersRequestBody(request)
        return tradeApi.preCheckCombinationOrder(accountInfo.secAccountId.toString(), body)
    }

    private suspend fun placeComboOrderOld(
        accountInfo: AccountInfo,
        request: ComboOrderRequest
    ): RemoteData<ComboOrderResult> {
        return RemoteData.factory.map(
            callSafely {
                // The action argument is null here, unlike the V2 routes, which always pass an
                // explicit action string.
                val body = UsTradeRequests.buildNewOrdersBody(request, null)
                tradeApi.placeCombinationOrder(accountInfo.secAccountId.toString(), body)
            }
        ) { placeComboOrderVo ->
            ComboOrderResult().also { r -> r.placeVo = placeComboOrderVo }
        }
    }

    private suspend fun modifyComboOrderOld(
        accountInfo: AccountInfo,
        request: ComboOrderRequest
    ): RemoteData<ComboOrderResult> {
        return RemoteData.factory.map(
            callSafely {
                // Mirrors placeComboOrderOld, but builds a modify body and calls the modify
                // endpoint.
                val body = UsTradeRequests.buildModifyOrdersBody(request, null)
                tradeApi.modifyCombinationOrder(accountInfo.secAccountId.toString(), body)
            }
        ) { placeComboOrderVo ->
            ComboOrderResult().also { r -> r.placeVo = placeComboOrderVo }
        }
    }

    private suspend fun placeComboOrderNew(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        skipCheck: Boolean,
    ): RemoteData<ComboOrderResult> {
        // Returned without mapping, because the V2 call already produces the ComboOrderResult
        // type.
        return callSafely {
            // skipCheck=true sends "PLACE"; otherwise "CHECK_THEN_PLACE" is sent and no separate
            // pre-check request is made.
            val body = UsTradeRequests.buildNewOrdersBody(request, if (skipCheck) "PLACE" else "CHECK_THEN_PLACE")
            tradeApi.placeStockComboOrderV2(accountInfo.secAccountId.toString(), body)
        }
    }

    private suspend fun modifyComboOrderNew(
        accountInfo: AccountInfo,
        request: ComboOrderRequest,
        skipCheck: Boolean,
    ): RemoteData<ComboOrderResult> {
        return callSafely {
            // skipCheck selects "MODIFY" or "CHECK_THEN_MODIFY" in the same way as the place
            // variant.
            val body = UsTradeRequests.buildModifyOrdersBody(request, if (skipCheck) "MODIFY" else "CHECK_THEN_MODIFY")
            tradeApi.modifyStockComboOrderV2(accountInfo.secAccountId.toString(), body)
        }
    }
}
