/*
 * Loads pages of cash-transfer records for one scheduled deposit, using the pageSize and
 * currentPage kept by TradeRequestModel. sendNetworkRequest reports LoadState.Idle and then calls
 * the API. loadSuccess works out whether more pages exist and passes a PagedData to the success
 * callback.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringDepositItemInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class RecurringDepositModel(private val account: AccountInfo?,
                            private val mScheduledDepositId: String,
                            private val success: (PagedData<List<RecurringDepositItemInfo>>) -> Unit,
                            private val requestState: (LoadState) -> Unit,
                            failure: (Int, String) -> Unit = { _, _ -> Unit }) : TradeRequestModel<USTradeApiInterface, List<RecurringDepositItemInfo>>(failure, requestState) {

    override fun loadSuccess(prompt: String?) {
        val tempResponse = response ?: emptyList()
        val pageSize = pageSize
        // With pageSize 20, a 20-item page sets hasMore true, a 7-item page sets it false, and a
        // null response counts as empty, so hasMore is false.
        hasMore = tempResponse.isNotEmpty() && tempResponse.size >= pageSize
        success(PagedData(isFirstPage(), hasMore, response))
    }

    override fun sendNetworkRequest() {
        requestState(LoadState.Idle)
        // The account id falls back to -1 when the account or its secAccountId is null.
        mApiService.getListCashTransfert(account?.secAccountId?:-1, mScheduledDepositId, pageSize, currentPage)
    }
}
