/*
 * Runs a ticker keyword search against the trade API and keeps the matches as SearchViewModel
 * entries for a search dialog. Callers set the search text, then the paging base class drives
 * sendNetworkRequest and passes each reply to onDataLoadFinish. That method rebuilds the list and
 * reports the outcome to the UI. Blank text sends no request, and a reply that arrives for blank
 * text leaves the list empty.
 */
package com.talvidor.library.broker.common.tradeshare.search

import android.text.TextUtils
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModelForInitPage1
import com.talvidor.library.tradenetwork.bean.TickerSearchResponse
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.logging.JsonUtils
import okhttp3.RequestBody.Companion.toRequestBody

class SimpleSearchModel : FastjsonMultiPageModelForInitPage1<GlobalTradeApiInterface, TickerSearchResponse>() {

    companion object

    private val loadMoreEnabled = true
    private val tickers = mutableListOf<TickerSearchDialogFragment.SearchViewModel>()
    private var searchText: String? = null

    fun getTickers(): List<TickerSearchDialogFragment.SearchViewModel> {
        return tickers
    }

    fun setSearchText(searchText: String?) {
        this.searchText = searchText
    }

    override fun sendNetworkRequest() {
        // Null or empty text returns before any request, so nothing reaches onDataLoadFinish from
        // this call.
        if (TextUtils.isEmpty(searchText)) {
            return
        }
        // The key is trimmed of spaces and control characters (chars <= ' '), so "  AAPL " is sent
        // as "AAPL"; only pageSize is sent, with no page number.
        val hashMap = hashMapOf(
            "hasNumber" to "0",
            "clientOrder" to "0",
            "key" to searchText!!.trim { it <= ' ' },
            "pageSize" to pageSize.toString(),
        )
        val requestBody = JsonUtils.toJson(hashMap).toRequestBody(MediaTypes.JSON)
        mApiService.tradeSearchTickerV2(-1L, requestBody)
    }

    override fun getFirstPageIndex(): Int {
        return 1
    }

    override fun isDataEmpty(): Boolean {
        return tickers.isEmpty()
    }

    override fun hasNextPage(): Boolean {
        // Always true, so the UI is told more pages exist whatever the result count.
        return loadMoreEnabled
    }

    override fun onDataLoadFinish(isFirstPage: Boolean, code: Int, msg: String?, response: TickerSearchResponse?) {
        // Only code 1 touches the list; other codes keep the previous tickers but still reach
        // sendMessageToUI.
        if (code == 1) {
            // Cleared on every successful reply, later pages included, so the list holds only the
            // latest reply's tickers.
            tickers.clear()
            if (TextUtils.isEmpty(searchText)) {
                return
            }
            if (response?.tickers != null) {
                // Entries without a ticker are dropped rather than wrapped.
                val items = response.tickers!!.filter {
                    it.ticker != null
                }.map {
                    val tickerInfo = it.ticker!!
                    val item = TickerSearchDialogFragment.SearchViewModel(tickerInfo)
                    item
                }
                tickers.addAll(items)
            }
        }
        sendMessageToUI(code, msg, isDataEmpty(), isFirstPage(), hasNextPage())
    }


    override fun getCacheFileName(): String? {
        return null
    }
}
