/*
 * Fetches an ETF tool ranking for a tab and returns the parsed ETFDetailResponse through the
 * success callback. Callers set tabId (default "6"), sortField and count before sending. All three
 * go to the API call as they are, so a null sortField or count is passed through rather than
 * dropped.
 */
package com.talvidor.etf.network.requests

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexApiInterface
import com.talvidor.etf.network.pojo.ETFDetailResponse

class ETFToolRankRequest(
    successCallBack: (ETFDetailResponse) -> Unit,
    requestState: (state: LoadState) -> Unit,
) : AppRequestModel<ETFIndexApiInterface, ETFDetailResponse>(parentRequestState = requestState) {

    private var tabId = "6"
    fun setTabId(tabId: String) {
        this.tabId = tabId
    }

    private val onSuccess = successCallBack

    private var sortField: String? = null
    private var count: Int? = null

    fun setSortField(sortField: String?) {
        this.sortField = sortField
    }

    fun setCount(count: Int?) {
        this.count = count
    }

    override fun loadSuccess(raw: String?) {
        onSuccess.invoke(response!!)
    }

    override fun sendNetworkRequest() {
        apiService.getETFToolRankList(tabId, sortField, count)
    }

    /**
     * Paging for this request starts at index 1.
     */
    override fun initPageIndex(): Int {
        return 1
    }
}
