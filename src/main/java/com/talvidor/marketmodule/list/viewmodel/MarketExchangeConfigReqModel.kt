/*
 * Fetches the exchange configuration for one exchangeCode through SocialApiInterfaceV8. It passes
 * the single ExchangeConfigBean, wrapped in PagedData, to the success callback.
 */
package com.talvidor.marketmodule.list.viewmodel

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.commonmodule.networkinterface.userapi.beans.ExchangeConfigBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData

class MarketExchangeConfigReqModel(
    private val exchangeCode: String,
    private val success: (PagedData<ExchangeConfigBean>) -> Unit,
    private val requestState: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { _: Int, _: String -> },
) : AppRequestModel<SocialApiInterfaceV8, ExchangeConfigBean>(failure, requestState) {
    override fun loadSuccess(prompt: String?) {
        // hasMore is passed on as the base class holds it, because this request sends no page
        // parameters and so nothing is computed here.
        success(PagedData(isFirstPage(), hasMore, this.response))
    }

    override fun sendNetworkRequest() {
        apiService.getExchangeConfig(exchangeCode)
    }
}
