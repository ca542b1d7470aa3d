/*
 * Requests the range values for a region and filter rule through the unusual-quote gateway API and
 * passes a non-null response to the success callback. The mutable regionId and rule are read only
 * when the request is sent, so they can change between loads.
 */
package com.talvidor.option.unusual.detail.filter

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.option.unusual.net.IUnusualQuoteGwInterface

/**
 * Description: 期权异动股票筛选列表请求
 */
class UnusualOptionStockFilterRequest(var regionId: Int, var rule: String, private val success: (List<RangeValueItem>) -> Unit, requestState: (LoadState) -> Unit) :
    AppRequestModel<IUnusualQuoteGwInterface, List<RangeValueItem>>(parentRequestState = requestState) {
    override fun sendNetworkRequest() {
        getApiService().getUnusualOptionStockFilterList(regionId, rule)
    }

    override fun loadSuccess(prompt: String?) {
        response?.let { success.invoke(it) }
    }
}
