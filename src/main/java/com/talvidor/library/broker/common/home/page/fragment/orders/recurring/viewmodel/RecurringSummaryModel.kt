/*
 * Loads recurring plan summaries for one account page by page, using the creation time of the last
 * plan received as the cursor for the next request. refresh resets that cursor to the current time
 * before reloading. Each successful page goes to onSuccess with whether it is the first page and
 * whether more may follow.
 */
package com.talvidor.library.broker.common.home.page.fragment.orders.recurring.viewmodel

import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.RecurringPlanSummary
import com.talvidor.library.tradenetwork.model.TradeRequestModel
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface

class RecurringSummaryModel(
    private val account: AccountInfo?,
    private val onSuccess: (PagedData<RecurringPlanSummary>) -> Unit,
    private val onRequestState: (LoadState) -> Unit,
    failure: (Int, String) -> Unit = { _, _ -> }
) : TradeRequestModel<USTradeApiInterface, RecurringPlanSummary>(failure, onRequestState) {
    // Paging cursor: null until set, refresh sets it to now, and each page whose last entry is
    // non-null moves it to that entry's creation time.
    private var lastCreateTime: Long? = null

    override fun loadSuccess(prompt: String?) {
        val responses = response?.planVOList.orEmpty()
        // Any non-empty page counts as possibly having more, so the end shows only as a later
        // empty page; e.g. 3 items still set hasMore true.
        hasMore = responses.isNotEmpty()
        if (responses.lastOrNull() != null) {
            lastCreateTime = responses.lastOrNull()?.lastCreateTime
        }

        onSuccess.invoke(
            PagedData(
                isFirstPage(),
                hasMore,
                response,
            )
        )
    }

    override fun refresh() {
        // Set before super.refresh so the first page is requested from the current time rather
        // than from an old cursor.
        lastCreateTime = System.currentTimeMillis()
        super.refresh()
    }

    override fun sendNetworkRequest() {
        // Reports Idle before every request, first page or later.
        onRequestState.invoke(LoadState.Idle)
        mApiService.getRecurringPlanList(
            account?.secAccountId.orElse(-1L),
            lastCreateTime,
            pageSize,
        )
    }
}
