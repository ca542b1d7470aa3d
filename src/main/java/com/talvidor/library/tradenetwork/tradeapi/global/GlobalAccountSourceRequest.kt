package com.talvidor.library.tradenetwork.tradeapi.global

import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.library.tradenetwork.model.TradeRequestModel

class GlobalAccountSourceRequest(
    private val responseCallback: (List<Any>) -> Unit
) : TradeRequestModel<GlobalTradeApiInterface, List<Any>>() {

    override fun sendNetworkRequest() {
        getApiService().getAccountSource()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response is replaced by an empty list, so the callback never receives null.
        responseCallback.invoke(response ?: emptyList())
    }

    override fun getCacheFileName(): String {
        // The name passed in is constant, so instances differ only by what keyWithPrefix adds.
        return "GlobalAccountSourceRequest".keyWithPrefix()
    }

}
