/*
 * Requests the stocks that match a region, a rule and optional min/max bounds through the gateway
 * API, and passes a non-null response to the success callback. All four query fields are mutable
 * and are read only at send time, so set them before calling load.
 */
package com.talvidor.option.unusual.detail.filter

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.option.unusual.detail.pojo.UnusualOptionStockSearchResponse
import com.talvidor.option.unusual.net.IUnusualQuoteGwInterface

/***
 * 期权异动股票筛选条件结果列表请求
 * param regionId 区域id
 * param rangeMinValue 小值范围
 * param rangeMaxValue 大值范围
 * param rule 市值/股價/成交量筛选
 */
class UnusualOptionStockResultRequest(
    var regionId: Int,
    var rule: String,
    private val success: (UnusualOptionStockSearchResponse) -> Unit,
    requestState: (LoadState) -> Unit
) : AppRequestModel<IUnusualQuoteGwInterface, UnusualOptionStockSearchResponse>(parentRequestState = requestState) {

    /**
     * Null until assigned; the filter view model sets them to plain-string numbers or to empty
     * strings.
     */
    var rangeMinValue: String? = null
    var rangeMaxValue: String? = null
    override fun sendNetworkRequest() {
        getApiService()
            .getUnusualOptionStockSearchResult(regionId, rule, rangeMinValue, rangeMaxValue)
    }

    override fun loadSuccess(prompt: String?) {
        response?.let { success.invoke(it) }
    }
}
