/*
 * Loads US fund order history through USFundApiInterface, paging by cursor rather than by page
 * number. loadNextPage keeps the last orderId of the current response as the cursor, refresh
 * clears it, and sendNetworkRequest sends it with the page size. loadSuccess sets hasMore and
 * passes the list to the success callback.
 */
package com.talvidor.library.trade.fund.viewmodel

import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USFundApiInterface

/**
 * 美股公司基金交易历史
 */
class UsFundTradeListModel(
    private val tickerId: String?,
    private val accountId: Long?,
    private val success: (PagedData<List<FundOrderInfo>>) -> Unit,
    failure: (Int, String) -> Unit
) : TradeRequestModel<USFundApiInterface, List<FundOrderInfo>>(failure) {

    private var lastOrderId: String? = ""

    override fun initPageIndex(): Int {
        return 1
    }

    override fun loadSuccess(prompt: String?) {
        // With pageSize 20, a response of 20 orders allows another page, and 7 orders does not.
        hasMore = response.orEmpty().size >= pageSize
        response?.let {
            success.invoke(PagedData(isFirstPage(), hasMore, it))
        }
    }

    override fun loadNextPage() {
        // Must run before super so that the request it triggers carries this cursor.
        lastOrderId = response.orEmpty().lastOrNull()?.orderId
        super.loadNextPage()
    }

    override fun refresh() {
        lastOrderId = ""
        super.refresh()
    }

    /**
     * A non-null tickerId that is not numeric makes toLong throw NumberFormatException.
     */
    override fun sendNetworkRequest() {
        apiService.queryOrderRecordList(
            accountId.orElse(0),
            tickerId?.toLong().orElse(0),
            lastOrderId,
            pageSize
        )
    }

}
