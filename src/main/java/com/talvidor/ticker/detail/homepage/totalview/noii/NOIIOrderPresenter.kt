/*
 * Presents NOII data for a ticker by loading it through NOIIDataModel, listening for load results
 * and applying real-time pushes on top of them. A push that arrives while no data is stored is
 * queued in pendingPushes, and onLoadFinish merges the queue into the next successful response
 * before sorting and showing it. Later pushes update the stored bean in place and append a point
 * for each new imbTime. In IPO mode a push only changes the prices of the last point. Successful
 * responses are kept as open or close snapshots, so switchMode can show cached data at once, and
 * each response may schedule a clear-and-reload at the data's start time.
 */
package com.talvidor.ticker.detail.homepage.totalview.noii

import android.os.Handler
import android.os.Looper
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.Data
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NoiiDataBean
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.ServerTimeSync
import com.talvidor.ticker.detail.homepage.base.BaseTickerSubViewPresenter
import com.talvidor.ticker.event.TickerChangeState
import java.util.concurrent.CopyOnWriteArrayList

class NOIIOrderPresenter(tickerEntry: TickerData) :
    BaseTickerSubViewPresenter<NOIILayoutView>(tickerEntry), BaseModel.ModelListener {

    /**
     * If tickerId is null, the model never sends a request.
     */
    private val dataModel: NOIIDataModel = NOIIDataModel(tickerKey?.tickerId)
    private var ipoMode: Boolean = false

    // 开盘数据
    private var openSnapshot: NoiiDataBean? = null

    // 收盘数据
    private var closeSnapshot: NoiiDataBean? = null

    // 数据返回前收到的推送
    private val pendingPushes = CopyOnWriteArrayList<TickerQuote>()

    /**
     * The Handler is bound to the looper of the thread that first calls getHandler. If that thread
     * has no Looper it is null, and scheduling and removal are skipped.
     */
    private val handlerLazy = lazy { Looper.myLooper()?.let { Handler(it) } }
    private fun getHandler(): Handler? {
        return handlerLazy.value
    }

    init {
        dataModel.register(this)
    }

    /**
     * Call this before the first load so that the request carries status=ipo and responses are
     * merged.
     */
    fun enableIpoMode() {
        ipoMode = true
        dataModel.setIpoMode(true)
    }

    override fun attachView(ui: NOIILayoutView) {
        super.attachView(ui)
        onActive()
        ui.setTickerKey(tickerKey)
        ui.setPresenter(this)
    }

    override fun onActive() {
        dataModel.load()
    }

    fun switchMode(isOpenMode: Boolean) {
        // Clearing the data makes pushes queue up until the new response arrives.
        dataModel.setNoiiData(null)
        // sendNetworkRequest reads this value to choose between status open and close.
        dataModel.setMarketOpen(isOpenMode)
        dataModel.apply {
            cancel()
            refresh()
        }
        // A cached snapshot is shown right away. Without one, the view keeps what it was showing.
        if (isOpenMode && openSnapshot != null) {
            view?.data = openSnapshot
        } else if (!isOpenMode && closeSnapshot != null) {
            view?.data = closeSnapshot
        }
    }

    fun isDataEmpty(): Boolean {
        // True only while no market status is set, for example after scheduleReload clears it
        // outside IPO mode.
        return dataModel.getMarketOpen() == null
    }

    override fun onHidden() {
        super.onHidden()
        // Outside IPO mode, the model clears its data first, so pushes queue until the reload
        // returns.
        dataModel.reload()
    }

    override fun onDetach() {
        super.onDetach()
        // Stops IPO polling but keeps the Timer, so a later response can restart it.
        dataModel.stopRefreshTask()
    }

    override fun onDestroyed() {
        super.onDestroyed()
        dataModel.destroyTimers()
        // Drops any pending start-time reload.
        getHandler()?.removeCallbacksAndMessages(null)
    }

    override fun needsRealTimeData(): Boolean {
        return true
    }

    override fun onBeanEvent(tickerQuote: TickerQuote?) {
        super.onBeanEvent(tickerQuote)
        if (tickerQuote == null) {
            return
        }
        try {
            // Pushes with no noii part or no tickerId are ignored.
            if (tickerQuote.noii == null || tickerQuote.tickerId == null) {
                return
            }
            val localData = dataModel.getNoiiData2()
            if (ipoMode) {
                // ipo 模式只更新最后一条的imb价格
                val same = localData != null && localData.imbActTp == tickerQuote.noii.imbActTp
                // An IPO push is used only when its imbActTp matches the stored one, and it never
                // adds a point.
                if (!same) return
                localData?.datas?.lastOrNull()?.apply {
                    imbFarPrice = tickerQuote.noii.imbFarPrice
                    imbRefPrice = tickerQuote.noii.imbRefPrice
                    imbNearPrice = tickerQuote.noii.imbNearPrice
                    // The view is updated inside apply, so an empty or null point list means no
                    // redraw.
                    this@NOIIOrderPresenter.view?.data = localData
                }
            } else {
                // 本地无数据等待web服务返回后合并
                if (localData == null) {
                    // Queued here and merged in onLoadFinish, which also drops those that do not
                    // match.
                    pendingPushes.add(tickerQuote)
                    return
                }
                // 非同一票据或imbActTp不一致，则无视
                if (tickerQuote.tickerId != localData.tickerId?.toString() ||
                    localData.imbActTp != tickerQuote.noii.imbActTp
                ) {
                    return
                }
                localData.apply {
                    // The stored bean, which a snapshot may also reference, is changed in place.
                    imbActTp = tickerQuote.noii.imbActTp
                    imbFarPrice = tickerQuote.noii.imbFarPrice
                    imbNearPrice = tickerQuote.noii.imbNearPrice
                    imbRefPrice = tickerQuote.noii.imbRefPrice
                    imbShares = tickerQuote.noii.imbShares
                    imbSide = tickerQuote.noii.imbSide
                    imbTime = tickerQuote.noii.imbTime
                    imbVarIndicator = tickerQuote.noii.imbVarIndicator
                    pairedShares = tickerQuote.noii.pairedShares
                }

                // False only when the list exists and has no point at imbTime, so a null list gets
                // nothing appended. For example, with points at 900 and 1000, a push at 1000 only
                // updates the header fields.
                val alreadyExist = localData.datas?.any { it.tradeTime == tickerQuote.noii.imbTime }
                if (alreadyExist == false) {
                    // Appended at the end without sorting, and a null imbTime becomes tradeTime 0.
                    localData.datas?.add(
                        Data(
                            localData.imbRefPrice,
                            localData.imbNearPrice,
                            localData.imbFarPrice,
                            localData.imbTime ?: 0L
                        )
                    )
                }
                view?.data = localData
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger2.error("NOIIOrderPresenter", "pushError: ${e.message}")
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (responseCode == 1) {
            // Results from other models are ignored.
            if (dataModel === model) {
                val localData = dataModel.getNoiiData2()
                if (localData == null) {
                    return
                }
                try {
                    // merge pending push data
                    if (pendingPushes.isNotEmpty()) {
                        // Queued pushes are checked against the response's tickerId and imbActTp,
                        // just like live pushes.
                        for (bean in pendingPushes) {
                            if (bean.noii == null) continue
                            // 非同一票据或imbActTp不一致，则无视
                            if (bean.tickerId != localData.tickerId?.toString() ||
                                localData.imbActTp != bean.noii.imbActTp
                            ) {
                                continue
                            }
                            val dataItem = Data(
                                bean.noii.imbRefPrice,
                                bean.noii.imbNearPrice,
                                bean.noii.imbFarPrice,
                                bean.noii.imbTime
                            )
                            // Queued pushes are deduplicated by tradeTime, then sorted
                            // together with the response below.
                            if (localData.datas?.any { it.tradeTime == dataItem.tradeTime } == false) {
                                localData.datas?.add(dataItem)
                            }
                        }
                        pendingPushes.clear()
                    }
                    // Sorting ascending by tradeTime places the queued points among the response's
                    // points.
                    localData.datas?.apply {
                        if (size > 1) {
                            sortWith(Comparator { o1, o2 ->
                                compareValues(o1.tradeTime, o2.tradeTime)
                            })
                        }
                    }
                    view?.data = localData

                    // backup results
                    val queryStatus = localData.dates?.firstOrNull()?.status
                    // The status of the first dates entry decides the snapshot. Any other value
                    // stores none.
                    when (queryStatus) {
                        "close" -> closeSnapshot = localData
                        "open" -> openSnapshot = localData
                    }
                    // Runs after every successful response, so only the latest start time stays
                    // scheduled.
                    scheduleReload()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Logger2.error("NOIIOrderPresenter", "onLoadFinishError: ${e.message}")
                }
            }
        }
    }

    override fun onTickerData(state: TickerChangeState?) {

    }

    // 在 start 之前，到点后清空数据并重新加载
    private fun scheduleReload() {
        // Keeps at most one pending reload.
        getHandler()?.removeCallbacksAndMessages(null)
        // Current time corrected by the server offset. For example, with start 10,000 and time
        // 4,000, the reload runs after 6,000 ms.
        val time = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset()
        val result = dataModel.getNoiiData2()
        // If start is missing it becomes 0, so time < start fails and no reload is scheduled.
        val start: Long = result?.start ?: 0L
        if (time < start) {
            getHandler()?.postDelayed({
                dataModel.setNoiiData(null)
                if (!ipoMode) {
                    // Resetting marketOpen makes isDataEmpty true and sends the next request
                    // without a status.
                    dataModel.setMarketOpen(null)
                }
                // onActive calls load, and pushes queue in the meantime because the data was
                // cleared.
                onActive()
            }, start - time)
        }
    }
}
