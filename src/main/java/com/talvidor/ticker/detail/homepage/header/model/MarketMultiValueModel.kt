/*
 * Fetches the market value exchange rate for one ticker from the quote gateway and hands the
 * response to the success callback; failures go to the callback given to the base request model.
 */
package com.talvidor.ticker.detail.homepage.header.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ticker.MarketValueExchangeRate
import com.talvidor.core.framework.baseui.model.AppRequestModel

class MarketMultiValueModel(
    private val tickerId: String,
    private val successCallback: (MarketValueExchangeRate?) -> Unit,
    failure: (code: Int, msg: String) -> Unit,
) : AppRequestModel<FastjsonQuoteGwInterface, MarketValueExchangeRate>(failure) {
    override fun loadSuccess(prompt: String?) {
        // A response for another ticker is passed on as null
        successCallback.invoke(if (tickerId == response?.tickerId) response else null)
    }

    override fun sendNetworkRequest() {
        apiService.marketValueRate(tickerId)
    }
}
