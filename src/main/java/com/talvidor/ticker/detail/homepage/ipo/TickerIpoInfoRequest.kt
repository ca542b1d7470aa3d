/*
 * Requests IPO information for one ticker from the quote gateway and passes any non-null response
 * to the success callback. By default, failures are dropped.
 */
package com.talvidor.ticker.detail.homepage.ipo

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.TickerIpoInfo
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.utils.ColorUtils

class TickerIpoInfoRequest(
    private val tickerId: String,
    private val successCallback: (TickerIpoInfo) -> Unit,
    failure: (code: Int, msg: String) -> Unit = {_, _ ->},
) : AppRequestModel<FastjsonQuoteGwInterface, TickerIpoInfo>(failure) {
    override fun loadSuccess(prompt: String?) {
        response?.let { successCallback.invoke(it) }
    }

    override fun sendNetworkRequest() {
        // An id that ColorUtils.isValidId rejects sends no request, so no callback is invoked.
        if (!ColorUtils.isValidId(tickerId)) return
        apiService.getTickerIpoInfo(tickerId)
    }
}
