/*
 * Fetches pages of PayPal transfer orders for one account, using the create time of the previous
 * page's last order as the cursor for the next request. The base class calls sendNetworkRequest
 * and then loadSuccess, which sets hasMore, moves the cursor and passes a PagedData to
 * successCallback. refresh clears the cursor before delegating, so the next request starts again
 * from the first page.
 */
package com.talvidor.library.trade.funds.talvidor.paypal.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.library.trade.funds.talvidor.paypal.payout.TransferOrder
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody

class PayPalTransferHistoryRepository(
    private val secAccountId: Long,
    private val direction: String?,
    private val requestStateCallback: (LoadState) -> Unit,
    private val successCallback: ((PagedData<List<TransferOrder>>) -> Unit)?
) : AppRequestModel<USTradeApiInterfaceKt, List<TransferOrder>>(parentRequestState = requestStateCallback) {

    /**
     * Null means first page: the request then carries no lastCreateTime0.
     */
    private var lastCreateTime: Long? = null

    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        // The same pageSize is compared with the response size in loadSuccess to decide whether
        // more pages exist.
        params["pageSize"] = pageSize.toString()
        lastCreateTime?.let {
            params["lastCreateTime0"] = it.toString()
        }
        direction?.let {
            params["direction"] = it
        }
        mApiService.paypalTransferHistory(
            secAccountId,
            RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params))
        )
    }

    override fun loadSuccess(prompt: String?) {
        // With pageSize 20, a response of 20 orders gives hasMore true and one of 13, or a null
        // response, gives false; a last page of exactly 20 still reads as hasMore.
        hasMore = (response?.size ?: 0) == pageSize
        // The create time of the last item is the cursor for the next page.
        if (hasMore) {
            // When hasMore is false, the cursor is left unchanged.
            lastCreateTime = response?.lastOrNull()
                ?.createTime0
        }
        successCallback?.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun refresh() {
        // Clearing the cursor must come before super.refresh, or the first-page request would
        // still send the old cursor.
        lastCreateTime = null
        super.refresh()
    }
}
