/*
 * Runs the paged recurring-investment ticker search for one account and turns each page of tickers
 * into search items. A refresh or next-page request goes through sendNetworkRequest with the
 * current keyword and a ticker-id cursor, and loadSuccess reports the mapped page through
 * successCallback. The first ticker of each returned page becomes the cursor for the next request.
 */
package com.talvidor.library.broker.common.search

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class RecurringSearchModel(
        private val account: AccountInfo?,
        private val successCallback: (PagedData<List<SearchItem>>) -> Unit,
        private val requestStateCallback: (LoadState) -> Unit,
        failure: (Int, String) -> Unit = { _, _ -> })
    : TradeRequestModel<USTradeApiInterface, List<TickerBase>>(failure, requestStateCallback) {
    private var tickerId: String? = null
    var keyword: String? = null

    override fun loadSuccess(prompts: String?) {
        // Any non-empty page counts as having more, so paging stops only after a page comes back
        // empty, e.g. 20 items then 0.
        hasMore = !response.isNullOrEmpty()
        // Keeps the previous cursor when the page comes back empty
        response?.firstOrNull()?.let { tickerId = it.tickerId }
        successCallback(PagedData(
                isFirst = isFirstPage(),
                hasMore = hasMore,
                data = response?.map { SearchEntryFactory.fromTickerBase(it, keyword, account) }.orEmpty()
        ))
    }

    override fun refresh() {
        // Drops the cursor left by earlier pages before the base class starts again from the first
        // page.
        tickerId = ""
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // Sends Idle to the state callback before each request is issued.
        requestStateCallback(LoadState.Idle)
        val params = hashMapOf("pageSize" to pageSize.toString())
        keyword?.let { params["key"] = it }
        tickerId?.let { params["tickerId"] = it }
        // Uses -1 as the account id when no account was given.
        mApiService.getRecurringTickerList(account?.secAccountId?: -1, params)
    }
}
