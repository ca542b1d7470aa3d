/*
 * Pages through a stock and ETF search by keyword, using a string cursor instead of page numbers.
 * The keyword and cursor are set before each request. Each response goes to the success lambda
 * together with a page state built from isFirstPage and hasMore.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.net

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.PageRequestState
import com.talvidor.wefolio.networkinterface.WefolioUSTradeApiInterface

class WefolioSearchStockRequest : AppRequestModel<WefolioUSTradeApiInterface, List<TickerQuote>> {

    private var keyword: String? = null
    private val onSuccess: ((PageRequestState, List<TickerQuote>?) -> Unit)
    /**
     * Cursor sent with the search; it starts at "0" and refresh puts it back there.
     */
    private var lastId = "0"


    constructor(
        success: ((PageRequestState, List<TickerQuote>?) -> Unit),
        parentFailure: ((Int?, String?) -> Unit),
        parentRequestState: ((LoadState) -> Unit)
    ) : super(parentFailure, parentRequestState) {
        onSuccess = success
    }

    fun getKeyword(): String? {
        return keyword
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun setLastId(lastId: String) {
        this.lastId = lastId
    }

    override fun loadSuccess(prompt: String?) {
        val response = this.response
        // A null or empty page ends paging, while any non-empty page, even a short one, keeps
        // hasMore true.
        this.hasMore = response != null && response.isNotEmpty()
        onSuccess.invoke(PageRequestState.SuccessState(isFirstPage(), hasMore), response)
    }

    override fun refresh() {
        // Reset before super.refresh runs, so the cursor is already "0" for whatever that call
        // triggers.
        lastId = "0"
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // A null, empty or whitespace-only keyword returns without calling the API.
        if (keyword.isNullOrBlank()) return
        this.keyword?.let { keyword ->
            getApiService().searchStockAndEtf(keyword, lastId, pageSize)
        }
    }

}
