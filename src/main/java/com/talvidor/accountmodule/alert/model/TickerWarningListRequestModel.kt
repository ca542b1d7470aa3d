/*
 * Requests all stock ticker warnings through the quote gateway and gives the result to the caller
 * as paged data. Loading-state changes and errors go through the callbacks handed to the base
 * class, so only the success path is handled here.
 */
package com.talvidor.accountmodule.alert.model

import com.talvidor.commonmodule.networkinterface.quoteapi.MultiQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerAlertData
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class TickerWarningListRequestModel(
    private val success: (PagedData<TickerAlertData>) -> Unit,                                  // 数据回调
    private val requestState: (state: LoadState) -> Unit,                                       // 请求状态回调
    failure: (errCode: Int, errMsg: String) -> Unit = { _, _ -> }                               // 错误回调
) : AppRequestModel<MultiQuoteGwInterface, TickerAlertData>(failure, requestState) {

    override fun sendNetworkRequest() {
        mApiService.getAllStockTickerWarningsV2()
    }

    override fun loadSuccess(prompt: String?) {
        // Packs the base class's response with its first-page flag and hasMore so the caller gets
        // one paged result.
        success.invoke(PagedData(isFirstPage(), hasMore, response))
    }
}
