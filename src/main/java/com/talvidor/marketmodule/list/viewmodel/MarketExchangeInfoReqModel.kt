/*
 * Fetches the exchange info for one exchangeCode through EduApiInterface. It passes the single
 * ExchangeInfoBean, wrapped in PagedData, to the success callback.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.basicdata.course.ExchangeInfoBean
import com.talvidor.commonmodule.networkinterface.edu.EduApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class MarketExchangeInfoReqModel(
    private val exchangeCode: String,
    private val success: (PagedData<ExchangeInfoBean>) -> Unit,
    private val requestState: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<EduApiInterface, ExchangeInfoBean>(failure, requestState) {
    override fun loadSuccess(prompt: String?) {
        success(PagedData(isFirstPage(), hasMore, this.response))
    }

    override fun sendNetworkRequest() {
        // Only exchangeCode is sent, and unlike the lesson list no page index or page size goes
        // with this request.
        apiService.getExchangeInfo(exchangeCode)
    }
}
