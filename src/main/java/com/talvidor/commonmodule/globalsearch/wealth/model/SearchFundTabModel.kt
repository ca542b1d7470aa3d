/*
 * Runs a paged stock/fund search for one security type, with the keyword set at runtime.
 * setKeyword stores the keyword and calls refresh. sendNetworkRequest builds the request body from
 * the keyword, type, optional page size and next page index. loadSuccess copies the response's
 * more-pages flag into hasMore before wrapping the response in PagedData for the success callback.
 */
package com.talvidor.commonmodule.globalsearch.wealth.model

import com.talvidor.commonmodule.globalsearch.wealth.model2.SearchStockFundResult
import com.talvidor.commonmodule.networkinterface.quoteapi.SearchGwApiInterface
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orFalse

class SearchFundTabModel(
    private val type: String = "",
    private val size: Int = -1,
    private val success: ((pagedData: PagedData<SearchStockFundResult>) -> Unit),
    private val requestState: ((state: LoadState) -> Unit) = {},
    private var failure: ((tag: Int, msg: String) -> Unit) = { _, _ -> }
) : AppRequestModel<SearchGwApiInterface, SearchStockFundResult>(failure, requestState) {

    private var keyword = ""
    // The keyword is assigned before refresh() so that any request refresh starts reads the new
    // value.
    fun setKeyword(value: String) {
        keyword = value
        refresh()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response or a null flag becomes false, which ends paging.
        hasMore = response?.hasMore.orFalse()

        success(PagedData(isFirstPage(), hasMore, response))

    }

    override fun sendNetworkRequest() {

        val requestBody = hashMapOf(
            "keyword" to keyword.trim { it <= ' ' },
            "securityType" to type
        )

        // With the default size of -1 (or 0), no pageSize is sent.
        if (size > 0)
            requestBody["pageSize"] = size.toString()

        // inc() returns currentPage + 1 without changing currentPage, so currentPage 0 sends "1".
        requestBody["pageIndex"] = currentPage.inc().toString()

        mApiService.searchStockAndFundEtf(requestBody)

    }
}
