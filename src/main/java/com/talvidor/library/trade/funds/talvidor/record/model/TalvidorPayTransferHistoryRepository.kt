/*
 * Fetches one account's transfer history in pages, using the createTime0 of the last item seen as
 * the cursor. sendNetworkRequest posts a JSON body with the page size, optional cursor and
 * optional direction. loadSuccess then decides whether more pages remain, advances the cursor and
 * hands the page to the success callback as PagedData. refresh clears the cursor first, so the
 * next request starts from the top.
 */
package com.talvidor.library.trade.funds.talvidor.record.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.funds.talvidor.record.a.TransferHistoryResponse
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterfaceKt
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody

class TalvidorPayTransferHistoryRepository(
    private val secAccountId: Long,
    private val direction: String? = null,
    private val requestState: (LoadState) -> Unit = {},
    private val success: ((PagedData<List<TransferHistoryResponse>>) -> Unit)? = null
) : AppRequestModel<USTradeApiInterfaceKt, List<TransferHistoryResponse>>(
    parentRequestState = requestState
) {
    // createTime0 of the last loaded item, sent as the cursor for the next page
    private var lastCreateTime: String? = null

    override fun loadSuccess(prompt: String?) {
        // A full page counts as a sign that more may follow: with pageSize 20, 20 items gives true
        // and 7 gives false, and a null response counts as 0.
        hasMore = response?.size.orElse(0) >= pageSize
        // The cursor only moves when another page is expected, so a short final page leaves it
        // unchanged.
        if (hasMore)  lastCreateTime = response?.lastOrNull()?.createTime0
        success?.invoke(PagedData(isFirstPage(), hasMore, response))
    }

    override fun refresh() {
        // This is cleared before calling super, so any request that follows omits lastCreateTime0.
        lastCreateTime = null
        super.refresh()
    }


    override fun sendNetworkRequest() {
        val params = mutableMapOf<String, String>()
        params["pageSize"] = pageSize.toString()
        // The key is left out entirely while the cursor is null, as on the first page.
        lastCreateTime?.apply { params["lastCreateTime0"] = this }
        direction?.apply { params["direction"] = this }
        // The map is serialized to JSON and sent as the request body.
        mApiService.talvidorPayTransferHistory(
            secAccountId,
            RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(params))
        )
    }

}
