/*
 * Pages through the order records of one recurring plan using a cursor instead of a page number.
 * The cursor is the orderDate of the last record received. loadSuccess stores that cursor and
 * works out hasMore. sendNetworkRequest sends the cursor with pageSize. refresh clears the cursor
 * first, so the next request starts from the beginning.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.library.broker.common.home.page.fragment.orders.recurring.model.RecurringDetailInfo
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class RecurringDetailModel(private val account: AccountInfo?,
                           private val planId: String,
                           private val success: (PagedData<RecurringDetailInfo>) -> Unit,
                           private val requestState: (LoadState) -> Unit,
                           failure: (Int, String) -> Unit = { _, _ -> Unit }) : TradeRequestModel<USTradeApiInterface, RecurringDetailInfo>(failure, requestState) {
    // Null means no cursor, meaning the request fetches the first page.
    private var lastOrderDate: String? = null

    override fun refresh() {
        lastOrderDate = null
        // Clearing the cursor before super.refresh matters, because the request sent by the
        // refresh reads lastOrderDate.
        super.refresh()
    }

    override fun loadSuccess(prompt: String?) {
        val tempResponse = response?.recordVOList ?: emptyList()
        val pageSize = pageSize
        // Only recordVOList is counted: with pageSize 20, 20 records mean hasMore, and fewer
        // records or a null list mean no more pages.
        hasMore = tempResponse.isNotEmpty() && tempResponse.size >= pageSize
        // If the page has no records, the cursor becomes null.
        lastOrderDate = response?.recordVOList?.lastOrNull()?.orderDate
        // The whole RecurringDetailInfo is passed on, not just the record list.
        success(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        requestState(LoadState.Idle)
        // No currentPage is sent; lastOrderDate alone tells the server where to continue.
        mApiService.getRecurringOrderRecordDetails(account?.secAccountId?:-1, planId, lastOrderDate, pageSize)
    }
}
