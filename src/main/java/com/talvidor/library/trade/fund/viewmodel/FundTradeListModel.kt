/*
 * Loads one page of fund order history through FundTradeApiInterface, with page numbers that start
 * at 1. sendNetworkRequest builds a JSON body from the ticker, page size and current page, and
 * loadSuccess wraps the returned FundOrderPage in PagedData for the success callback.
 */
package com.talvidor.library.trade.fund.viewmodel

import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.library.tradenetwork.TradeGson
import com.talvidor.library.tradenetwork.bean.FundOrderPage
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.fund.FundTradeApiInterface
import com.talvidor.networkapi.http.MediaTypes
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 基金交易历史
 */
class FundTradeListModel(
    private val tickerId: String?,
    private val accountId: Long?,
    private val success: (PagedData<FundOrderPage>) -> Unit,
    failure: (Int, String) -> Unit
) : TradeRequestModel<FundTradeApiInterface, FundOrderPage>(failure) {

    override fun initPageIndex(): Int {
        return 1
    }

    override fun loadSuccess(prompt: String?) {
        // A full page means more may follow. With pageSize 20, 20 items sets hasMore to true and 7
        // sets it to false. A null response or null items counts as 0.
        hasMore = response?.items.orEmpty().size >= pageSize
        response?.let {
            success.invoke(PagedData(isFirstPage(), hasMore, it))
        }
    }

    override fun sendNetworkRequest() {
        val requestBody by lazy {
            val requestMap = HashMap<String, Any?>()
            // Without a ticker, none of the paging keys are put, so the map is serialized with no
            // entries.
            if (tickerId != null) {
                requestMap["tickerId"] = tickerId
                requestMap["pageSize"] = pageSize
                requestMap["pageNo"] = currentPage
            }
            TradeGson.toJson(requestMap).toRequestBody(MediaTypes.JSON)
        }
        apiService.queryOrderList(
            accountId,
            requestBody
        )
    }

}
