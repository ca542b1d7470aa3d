/*
 * Specialises the app request model for trade calls by supplying the trade API factory that builds
 * requests and by adding a token-expiry check on each failed call. Subclasses fix the API type A
 * and the response type R.
 */
package com.talvidor.library.tradenetwork.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.library.tradenetwork.TradeApiClientAlt
import com.talvidor.library.tradenetwork.TradeResponseHandler
import com.talvidor.networkapi.http.ApiFactoryBase
import com.talvidor.networkapi.http.NetworkError
import retrofit2.Call

/**
 *基类App请求函数和数据
 */
abstract class TradeRequestModel<A : Any, R>(
    parentFailure:(status: Int, msg: String) -> Unit = { _, _ -> },
    parentRequestState:(LoadState) -> Unit = { _ -> },

    ) : AppRequestModel<A, R>(parentFailure, parentRequestState)  {

    override fun handError(call: Call<R>, error: NetworkError) {
        super.handError(call, error)
        // Runs only after the base error handling has returned, so the token-expiry check always
        // sees the error second.
        TradeResponseHandler.handleTokenExpire(error)
    }

    override fun getApiFactoryInstance(): ApiFactoryBase {
        return TradeApiClientAlt.fallbackToHttp1()
    }
}
