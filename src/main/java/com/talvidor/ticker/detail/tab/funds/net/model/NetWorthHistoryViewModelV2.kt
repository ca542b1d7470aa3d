/*
 * Pages through the same net-worth history with the same seconds cursor, built on AppRequestModel.
 * The page size comes from the base pageSize. Each page goes to the success callback as PagedData,
 * and failure and state callbacks are passed to the base class. Rows are not stored here; callers
 * merge pages themselves.
 */
package com.talvidor.ticker.detail.tab.funds.net.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.baseui.model.PagedData
import com.talvidor.core.ktx.collection.orEmpty

class NetWorthHistoryViewModelV2(
    private val tickerId: String?,
    private val success: (PagedData<List<NetWorthHistoryListBean>>) -> Unit,
    parentFailure: (Int, String) -> Unit = { _, _ -> },
    parentState: (LoadState) -> Unit = {
    }
) :
    AppRequestModel<FastjsonQuoteGwInterface, NetWorthHistoryBean>(parentFailure, parentState) {
    private var lastTimestamp = System.currentTimeMillis() / 1000

    override fun refresh() {
        // Sets the cursor back to now so the reload starts again from the newest rows.
        lastTimestamp = System.currentTimeMillis() / 1000
        super.refresh()
    }

    override fun loadSuccess(prompt: String?) {
        // A null response or a null list gives an empty list. In that case the cursor stays put
        // and, with a positive pageSize, hasMore becomes false.
        val list = response?.historysNet.orEmpty()

        // 更新加载参数
        list.lastOrNull()?.let {
            val lastDate = it.date
            if (lastDate != null) {
                // One second before the oldest row's date. For example, 1,700,000,000,500 ms
                // becomes 1,699,999,999.
                lastTimestamp = lastDate.time / 1000 - 1
            }
        }

        // 创建分页数据并调用回调
        val hasMore = list.size >= pageSize
        this.hasMore = hasMore
        // The PagedData arguments are, in order: whether this is the first page, hasMore, and this
        // page's rows only.
        success.invoke(PagedData(isFirstPage(), this.hasMore, list))

    }

    override fun sendNetworkRequest() {
        apiService.getFundNetWorthHistory(
            mapOf(
                "lastTimestamp" to lastTimestamp.toString(),
                "count" to pageSize.toString(),
                "tickerId" to (tickerId ?: "")
            )
        )
    }

}
