/*
 * Sends a paged ticker search for keyword and brokerId and passes the response, which may be null,
 * to onSuccess.
 */
package com.talvidor.marketmodule.fractionalshare.search

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState

class FractionalShareSearchRequest(
    private val onSuccess: (response: SearchResultGlobal?) -> Unit,
    requestState: (LoadState) -> Unit,
) : AppRequestModel<SearchGwApiInterface, SearchResultGlobal>(parentRequestState = requestState) {

    var keyword: String? = null
    var brokerId: String? = null
    override fun loadSuccess(prompt: String?) {
        onSuccess(response)
    }

    override fun sendNetworkRequest() {
        // A blank keyword is sent as null, and supportBusiType and cryptoLocal are fixed values.
        // The map is then cast unchecked to the String map that searchStock takes.
        mapOf(
            "keyword" to if (keyword.isNullOrBlank()) null else keyword,
            "pageIndex" to currentPage.toString(),
            "pageSize" to pageSize.toString(),
            "supportBusiType" to "3",
            "cryptoLocal" to "na_other",
            "brokerId" to brokerId
        ).let { params ->
            @Suppress("UNCHECKED_CAST")
            apiService.searchStock(params as Map<String, String>)?: kotlin.run {
                // When searchStock returns null, the response is cleared and sendMessageToUI is
                // called directly with fixed arguments.
                response = null
                sendMessageToUI(1, "", true, true, false)
            }
        }
    }

    override fun initPageIndex(): Int = 1

    init {
        // Each page holds 50 results, and paging starts at index 1, as set by initPageIndex.
        pageSize = 50
    }
}
