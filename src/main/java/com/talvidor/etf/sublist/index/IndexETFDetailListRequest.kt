/*
 * Fetches one page of index ETF details for a category, with paging state kept by AppRequestModel:
 * pages start at 1, sendNetworkRequest builds the query from fields set beforehand, and a
 * successful load hands the stored response to successCallBack.
 */
package com.talvidor.etf.sublist.index

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.etf.network.interfaces.ETFIndexApiInterface
import com.talvidor.etf.network.pojo.ETFDetailResponse

class IndexETFDetailListRequest(
    private val successCallBack: (ETFDetailResponse?) -> Unit,
    requestState: (LoadState) -> Unit,
): AppRequestModel<ETFIndexApiInterface, ETFDetailResponse>(parentRequestState = requestState) {

    override fun initPageIndex(): Int {
        return 1
    }

    override fun loadSuccess(prompt: String?) {
        successCallBack.invoke(response)
    }

    var categoryId: String = "6"
    var order: String? = null
    var rankType: String? = null
    var direction: String? = null
    var leveraged: String? = null
    var type: String? = null

    override fun sendNetworkRequest() {
        val params: MutableMap<String, String> = mutableMapOf()
        // order and rankType are dropped when null or blank, whereas direction, leveraged and type
        // are sent whenever not null, even if empty; categoryId travels outside this map.
        order?.takeIf { it.isNotBlank() }?.let { params["order"] = it }
        rankType?.takeIf { it.isNotBlank() }?.let { params["rankType"] = it }
        direction?.let { params["direction"] = it }
        leveraged?.let { params["leveraged"] = it }
        type?.let { params["type"] = it }
        params["pageIndex"] = currentPage.toString()
        params["pageSize"] = pageSize.toString()

        apiService.getIndexETFsDetail(categoryId, params)
    }
}
