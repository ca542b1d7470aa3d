/*
 * Builds and sends a paged fractional-share ticker ranking request, then passes the parsed
 * response to onSuccess together with paging metadata. Callers set regionId, category, rankType,
 * order and direction before loading, and loadSuccess updates hasMore for the base paging logic.
 */
package com.talvidor.marketmodule.fractionalshare.net

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.market.FractionalShareTickerRankResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.BaseResponseDataV2
import com.talvidor.core.framework.baseui.model.LoadState

class FractionalShareTickerRankRequest(
        private val onSuccess: (BaseResponseDataV2, FractionalShareTickerRankResponse?) -> Unit,
        requestState: (LoadState) -> Unit,
        requestFailure: (code: Int, prompt: String?) -> Unit,
) : AppRequestModel<FastjsonQuoteGwInterface, FractionalShareTickerRankResponse>(requestFailure, requestState) {

    companion object

    var regionId: String = ""
    var category: String = ""
    var rankType: String = "fractional.volume"
    var order: String? = "volume"
    var direction: Int = -1

    override fun loadSuccess(prompt: String?) {
        // A null response and a missing hasMore flag both count as no further pages.
        hasMore = response?.hasMore == true
        // The empty flag is true when the response is null, its data is null, or its data is
        // empty, because the null-safe chain yields null and null != false.
        onSuccess(BaseResponseDataV2(
            this,
            1,
            "",
            response?.data?.isNullOrEmpty() != false,
            this.isFirstPage(),
            hasMore
        ), response)
    }

    override fun initPageIndex(): Int = 1
    override fun sendNetworkRequest() {
        // Null entries are dropped, so a blank order is left out entirely. With order "" and the
        // other defaults, only direction "-1", pageIndex and pageSize are sent.
        mapOf(
            "direction" to direction.toString(),
            "order" to (if(order.isNullOrBlank()) null else order),
            "pageIndex" to currentPage.toString(),
            "pageSize" to pageSize.toString()
        ).mapNotNull { (key, value) -> value?.let { key to it } }.toMap().let { param ->
            apiService.getFractionalShareTickerRank(regionId, category, rankType, param)
        }
    }
}
