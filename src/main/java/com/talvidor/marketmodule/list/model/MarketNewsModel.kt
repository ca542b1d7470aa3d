/*
 * Loads one region's market news and tells the UI whether anything came back. sendNetworkRequest
 * calls getMarketNew with the region id and 3, and the reply reaches handleNewsResult through
 * onDataLoadFinish.
 */
package com.talvidor.marketmodule.list.model

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean
import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterfaceV8
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel

class MarketNewsModel(private val regionId: Int) : FastjsonSinglePageModel<SocialApiInterfaceV8, List<MarketNewsBean>?>() {
    var newsList: List<MarketNewsBean>? = null
        private set

    override fun onDataLoadFinish(resultCode: Int, msg: String?, resultList: List<MarketNewsBean>?) {
        handleNewsResult(resultCode, msg, resultList)
    }

    override fun sendNetworkRequest() {
        (mApiService as SocialApiInterfaceV8).getMarketNew(regionId, 3)
    }

    protected fun handleNewsResult(resultCode: Int, msg: String?, resultList: List<MarketNewsBean>?) {
        // A null or empty reply leaves the earlier newsList in place, so the UI gets isEmpty true
        // while the old items stay readable.
        var isEmpty = resultList.isNullOrEmpty()
        if (!isEmpty) {
            this.newsList = resultList
        }
        sendMessageToUI(resultCode, msg, isEmpty)
    }

    companion object {
    }
}
