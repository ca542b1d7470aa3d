/*
 * Loads a fund's net-worth history in pages, using a Unix-seconds timestamp as the cursor, and
 * collects the rows in historyList. sendNetworkRequest builds the query from the cursor and the
 * page size. onDataLoadFinish receives each result, adds its rows, updates hasMore and moves the
 * cursor back past the oldest row. It then notifies listeners through sendMessageToUI. refresh
 * puts the cursor back to the current time before the base reload runs.
 */
package com.talvidor.ticker.detail.tab.funds.net.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean
import com.talvidor.core.framework.baseui.model.MultiPageModel

class NetWorthHistoryViewModel(private val mTickerId: String?) : MultiPageModel<FastjsonQuoteGwInterface, NetWorthHistoryBean>() {
    private val historyList = mutableListOf<NetWorthHistoryListBean>()
    private var hasMore = true
    /**
     * Cursor in seconds. It starts at now, so the first page begins at the newest rows.
     */
    private var lastTimestamp = System.currentTimeMillis() / 1000
    private var pageCount = 20

    /**
     * Always null, because getCacheKey returns null.
     */
    override fun getCacheFileName(): String? {
        val key: String? = getCacheKey()
        return key
    }

    fun loadPreview() {
        // Nothing resets pageCount, so every later load also asks for 5 rows.
        pageCount = 5
        load()
    }

    override fun refresh() {
        // Resetting the cursor first means a refresh starts again from now, not from after the
        // last row loaded.
        lastTimestamp = System.currentTimeMillis() / 1000
        super.refresh()
    }

    override fun sendNetworkRequest() {
        val params = hashMapOf<String, String>()
        params["lastTimestamp"] = lastTimestamp.toString()
        params["count"] = pageCount.toString()
        // When mTickerId is null the tickerId key is left out of the query entirely.
        mTickerId?.let {
            params["tickerId"] = it
        }
        mApiService.getFundNetWorthHistory(params)
    }

    override fun isDataEmpty(): Boolean {
        return historyList.isEmpty()
    }

    public override fun hasNextPage() = hasMore

    /**
     * Returns the list object itself, not a snapshot, so later loads change what callers hold.
     */
    fun getHistoryList(): List<NetWorthHistoryListBean> = historyList

    override fun onDataLoadFinish(isFirstPage: Boolean, responseCode: Int, msg: String?, data: NetWorthHistoryBean?) {
        // Only code 1 with data changes state. Otherwise the list, cursor and hasMore stay as they
        // were, but the UI is still notified.
        if (responseCode == 1 && data != null) {
            if (isFirstPage) {
                historyList.clear()
            }
            // A null historysNet leaves hasMore unchanged. With pageCount 20, a page of 20 rows
            // keeps hasMore true and 12 rows sets it false.
            if (data.historysNet != null) {
                historyList.addAll(data.historysNet!!)
                // a preview load of 5 items never offers further pages
                hasMore = data.historysNet!!.size >= pageCount && pageCount > 5
            }
            if (historyList.isNotEmpty()) {
                val lastDate = historyList[historyList.size - 1].date
                if (lastDate != null) {
                    // The cursor goes one second before the oldest row, so the next page does not
                    // repeat it. For example, a date of 1,700,000,000,500 ms gives 1,699,999,999.
                    lastTimestamp = lastDate.time / 1000 - 1
                }
            }
        }
        // The emptiness flag comes from the whole accumulated list, not from this page alone.
        sendMessageToUI(responseCode, msg, isDataEmpty(), isFirstPage, hasMore)
    }

    // Always null: this model keeps no cache file
    protected fun getCacheKey(): Nothing? = null
}
