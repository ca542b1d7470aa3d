/*
 * Holds the NOII data for one ticker, builds the request parameters for it, and in IPO mode keeps
 * collecting points across loads while polling every 30 seconds. When a load finishes,
 * onDataLoadFinish either replaces the stored bean or, in IPO mode, merges it with the stored
 * points, sorts them by tradeTime, starts the repeating task and remembers the latest tradeTime.
 * The next sendNetworkRequest then asks from one minute before that time. stopRefreshTask only
 * cancels the task, while destroyTimers also drops the Timer.
 */
package com.talvidor.ticker.detail.homepage.totalview.noii

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NoiiDataBean
import com.talvidor.core.framework.baseui.model.SinglePageModel
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class NOIIDataModel(private val tickerId: String?) : SinglePageModel<FastjsonQuoteGwInterface, NoiiDataBean>() {

    private var refreshTask: TimerTask? = null
    /**
     * Set to null only by destroyTimers, after which the safe call in startRefreshTimer schedules
     * nothing.
     */
    private var refreshTimer: Timer? = Timer()
    /**
     * After the ascending sort in mergeNoiiData, the last point holds the latest tradeTime. For
     * example, 1,000,000 is sent as timeStamp 940,000.
     */
    private var lastTradeTime: Long? = null
    private var ipoMode: Boolean = false

    /**
     * When null outside IPO mode, no status parameter is sent.
     */
    private var marketOpen: Boolean? = null


    fun getMarketOpen(): Boolean? {
        return marketOpen
    }

    fun setMarketOpen(marketOpen: Boolean?) {
        this.marketOpen = marketOpen
    }

    private var noiiData: NoiiDataBean? = null

    fun setNoiiData(noiiData: NoiiDataBean?) {
        this.noiiData = noiiData
    }

    fun getNoiiData2(): NoiiDataBean? {
        return noiiData
    }

    fun setIpoMode(ipoMode: Boolean) {
        this.ipoMode = ipoMode
    }

    override fun onDataLoadFinish(code: Int, msg: String?, data: NoiiDataBean?) {
        // Only code 1 changes the stored data, but every result is still passed on to the UI.
        if (code == 1) {
            if (ipoMode) {
                mergeNoiiData(data)
                startRefreshTimer()
                lastTradeTime = noiiData?.datas?.lastOrNull()?.tradeTime
            } else {
                noiiData = data
            }
        }
        sendMessageToUI(code, msg, false)
    }

    override fun sendNetworkRequest() {
        // Without a tickerId, no request is sent.
        val id = tickerId ?: return
        val params = HashMap<String, String>()
        params["tickerId"] = id
        if (ipoMode) {
            params["status"] = "ipo"
            lastTradeTime?.let { params["timeStamp"] = (it - 60 * 1000).toString() }
        } else {
            marketOpen?.let { params["status"] = if (it) "open" else "close" }
        }
        (mApiService as FastjsonQuoteGwInterface).getNoiiData(params)
    }

    // 把已有数据合并进新数据，并按 tradeTime 排序
    private fun mergeNoiiData(youngData: NoiiDataBean?) {
        noiiData?.let {
            it.datas?.let { datas ->
                if (datas.isNotEmpty()) {
                    val datas2 = youngData?.datas
                    // If the new response has no points, it takes over the whole stored list.
                    if (datas2.isNullOrEmpty()) {
                        youngData?.datas = datas
                    } else {
                        for (data in datas) {
                            // Duplicates are detected with contains, so this follows the equality
                            // of Data.
                            if (!datas2.contains(data)) {
                                datas2.add(data)
                            }
                        }
                    }
                    // If sorting throws, the error is printed and the merged list is still stored,
                    // possibly unsorted.
                    try {
                        youngData?.datas?.apply {
                            if (size > 1) {
                                sortWith(Comparator { o1, o2 ->
                                    compareValues(o1.tradeTime, o2.tradeTime)
                                })
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    this.noiiData = youngData
                    // Returning here skips the fallback sort below, which handles the case with no
                    // stored points.
                    return
                }
            }
        }
        try {
            youngData?.datas?.apply {
                if (size > 1) {
                    sortWith(Comparator { o1, o2 ->
                        compareValues(o1.tradeTime, o2.tradeTime)
                    })
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        noiiData = youngData
    }

    @Synchronized
    private fun startRefreshTimer() {
        // At most one task runs at a time, so repeated IPO responses do not stack up schedules.
        if (refreshTask != null) {
            return
        }
        refreshTask = object : TimerTask() {
            override fun run() {
                load()
            }
        }
        // The task first runs after 30 s and then every 30 s, calling load on the Timer's own
        // thread.
        refreshTimer?.schedule(refreshTask, 30 * 1000L, 30 * 1000L)
    }

    /**
     * The Timer is kept, so a later IPO response can start a new task.
     */
    fun stopRefreshTask() {
        refreshTask?.cancel()
        refreshTask = null
    }

    fun reload() {
        // In IPO mode the collected points are kept, so the next response merges into them.
        if (!ipoMode) {
            noiiData = null
        }
        load()
    }

    fun destroyTimers() {
        refreshTask?.cancel()
        refreshTask = null
        refreshTimer?.cancel()
        // Removes the cancelled tasks before the Timer reference is dropped.
        refreshTimer?.purge()
        refreshTimer = null
    }

    companion object
}
