/*
 * Requests the MoneyBull ticker list for a fixed securities account and passes it to the callback
 * only when a response is present.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.library.tradenetwork.tradeapi.sg.SgWmApiInterface
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.bean.TickerListResponse

class SGMoneyBullModel(private val secAccountId: Long, success: (TickerListResponse) -> Unit) : AppRequestModel<SgWmApiInterface, TickerListResponse>() {

    private val successCallback = success

    override fun loadSuccess(prompt: String?) {
        response?.let(successCallback)
    }

    override fun sendNetworkRequest() {
        // The account id is fixed at construction, so each instance always queries the same
        // account.
        mApiService.getMoneyBullInfo(secAccountId)
    }
}
