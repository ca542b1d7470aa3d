/*
 * Requests one page of screener detail for a tab, with optional sort settings, and hands the
 * parsed ETFDetailResponse to the callback. The caller sets tabId (default "6") and any of order,
 * rankType and direction before sending. sendNetworkRequest builds a string query map from these
 * and from paging values held by the base model.
 */
package com.talvidor.etf.network.requests

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexApiInterface
import com.talvidor.etf.network.pojo.ETFDetailResponse

class ETFScreenerDetailRequest(
    successCallBack: (ETFDetailResponse) -> Unit,
    requestState: (state: LoadState) -> Unit,
) : AppRequestModel<ETFIndexApiInterface, ETFDetailResponse>(parentRequestState = requestState) {

    private var tabId = "6"
    fun setTabId(tabId: String) {
        this.tabId = tabId
    }

    private val onSuccess = successCallBack

    private var order: String? = null
    private var rankType: String? = null
    private var direction: String? = null

    fun setOrder(order: String?) {
        this.order = order
    }

    fun setRankType(rankType: String?) {
        this.rankType = rankType
    }

    fun setDirection(direction: String?) {
        this.direction = direction
    }

    override fun loadSuccess(raw: String?) {
        onSuccess.invoke(response!!)
    }

    override fun sendNetworkRequest() {
        // Only non-blank sort values are added, so a null, empty or whitespace value leaves its
        // key out. pageIndex and pageSize are always present.
        apiService.getETFScreenerDetail(tabId, mutableMapOf<String, String>().apply {
            order.takeIf { !it.isNullOrBlank() }?.let {
                put("order", it)
            }
            rankType.takeIf { !it.isNullOrBlank() }?.let {
                put("rankType", it)
            }
            direction.takeIf { !it.isNullOrBlank() }?.let {
                put("direction", it)
            }
            put("pageIndex", currentPage.toString())
            put("pageSize", pageSize.toString())
        })
    }

    /**
     * Reports 1 as the first page index to the base model's paging.
     */
    override fun initPageIndex(): Int {
        return 1
    }
}
