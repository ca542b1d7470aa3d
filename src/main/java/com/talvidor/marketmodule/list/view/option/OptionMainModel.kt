package com.talvidor.marketmodule.list.view.option

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketExploreResponse
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel

class OptionMainModel(regionId: Int) : BaseMarketTabModel<FastjsonQuoteGwInterface, MarketExploreResponse>(regionId) {
    private val requestParams = mutableMapOf<String, String>()
    private var response: MarketExploreResponse? = null

    init {
        requestParams["regionId"] = "$regionId"
    }

    fun getResponse(): MarketExploreResponse? {
        return response
    }

    override fun sendNetworkRequest() {
        mApiService.getOptionMain(requestParams)
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, t: MarketExploreResponse?) {
        // Only a non-null result for code 1 replaces the stored response. Any other result keeps
        // the previous one, so the empty flag stays false once data has loaded.
        if (code == 1 && t != null) {
            response = t
        }
        sendMessageToUI(code, msg, response == null, isFirstPage, hasNextPage())
    }

    fun isLoaded(): Boolean {
        return hasMore
    }
}
