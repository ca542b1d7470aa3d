/*
 * Requests the index ticker list, sending the locally saved version, and reconciles the reply with
 * TickerListCache.
 */
package com.talvidor.mainTab.header

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CardIndexCheckResponse
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.mainTab.ticker.TickerListCache

class FeedHeaderChildModel : AppRequestModel<FastjsonQuoteGwInterface, CardIndexCheckResponse>() {

    override fun sendNetworkRequest() {
        mApiService.queryIndexList(TickerListCache.getSavedVersion())
    }

    override fun loadSuccess(prompt: String?) {
        val response = response ?: return
        // A matching version other than -1 leaves the tickers unchanged. If the cache is
        // nonetheless empty, the saved version becomes -1: saved 5, reply 5 and no cached tickers
        // gives -1 for the next query.
        if (response.version == TickerListCache.getSavedVersion() && response.version != -1) {
            if (TickerListCache.getCachedTickers().isNullOrEmpty()) {
                TickerListCache.saveVersion(-1)
            }
        } else {
            //数据为空 且 版本号不为-1，则本次服务器数据无更新
            if (response.version != -1
                && (response.tickerList == null || response.tickerList.isEmpty())
            ) {
                // A new version with no tickers keeps the cached list but stores -1 instead of the
                // reply's version.
                TickerListCache.saveVersion(-1)
                return
            }
            TickerListCache.run {
                // The response list is sorted in place by sortOrder before saving, then the
                // version is stored; a reply of version 6 with three tickers saves them and 6.
                saveTickers(response.tickerList.apply { sortBy { it.sortOrder } })
                saveVersion(response.version)
            }
        }
    }
}
