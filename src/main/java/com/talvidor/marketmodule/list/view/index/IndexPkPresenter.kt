/*
 * Drives a chart that compares one main ticker with two others. setData builds an IndexPkModel
 * once and registers as its listener, and onLoadFinish turns each load result into IndexPkEvents
 * for the view. After every load it checks whether the current time falls inside the chart's
 * countdown window; if so, a CountdownPresenter sends the tick text to the view. When the
 * countdown ends, it is hidden and two delayed refreshes are posted on the main-thread handler.
 * onPause2 and onDestroy3 cancel those pending posts, and onDestroy3 also stops the timer and
 * releases the model.
 */
package com.talvidor.marketmodule.list.view.index

import android.os.Handler
import android.os.Looper
import com.talvidor.commonmodule.support.CountdownPresenter
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.marketmodule.list.viewmodel.QuoteTickerViewModel

open class IndexPkPresenter : BasePresenter<IndexPkView>(), BaseModel.ModelListener {
    private var timer: CountdownPresenter? = null
    private var model: IndexPkModel? = null
    /**
     * Created lazily so that delayed refreshes run on the main thread; onPause2 and onDestroy3
     * clear this same handler.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * 设置数据
     */
    fun setData(tickerRealTimeList: List<QuoteTickerViewModel>?, colorList: IntArray): Boolean {
        tickerRealTimeList ?: return false
        // Only the first call with a non-null list builds the model. Later calls ask the existing
        // model to refresh and return false, so true means a new model was created.
        if (model != null) {
            model?.refreshData()
            return false
        }
        // The first ticker is the main one, and the second and third become the comparison list,
        // so the list needs at least three items.
        val tickerId = tickerRealTimeList.first().tickerId
        val others = arrayOf(tickerRealTimeList[1].tickerId, tickerRealTimeList[2].tickerId)
        val colorMap = HashMap<String, Int>()
        // Colors pair with tickers by index, so colorList must be at least as long as the list; a
        // repeated tickerId keeps the later color.
        for (index in tickerRealTimeList.indices) {
            colorMap[tickerRealTimeList[index].tickerId] = colorList[index]
        }
        model = IndexPkModel(others.toList(), tickerId, colorMap)
        model?.register(this)
        model?.loadData()
        return true
    }

    /**
     * 选中某个ticker
     */
    fun selectTicker(tickerId: String?) {
        // Changes the selection in place on the model's current view model, then sends that same
        // object again so the view redraws.
        model?.getChartData()?.setSelectTickerId(tickerId)
        view?.handleEvent(IndexPkEvent.ViewModelEvent(model?.getChartData()))
    }

    fun startRefresh() {
        model?.loadData()
    }

    fun onPause2() {
        mainHandler.removeCallbacksAndMessages(null)
        model?.pauseLoop()
    }

    fun onDestroy3() {
        timer?.stop()
        mainHandler.removeCallbacksAndMessages(null)
        model?.release()
    }

    override fun onLoadFinish(model: BaseModel<*>, chartStatus: Int, prompt: String?, isEmpty: Boolean, isFirstPage: Boolean, hasNextPage: Boolean) {
        // Ignores results from other models, and returns early while the model has no chart data.
        if (model !is IndexPkModel) return
        model.getChartData() ?: return
        // The status event is sent on every load and the data event only when the status is 0; the
        // countdown check runs in both cases.
        view?.handleEvent(IndexPkEvent.LoadStatusEvent(chartStatus))
        if (chartStatus == 0) {// 数据请求成功
            view?.handleEvent(IndexPkEvent.ViewModelEvent(model.getChartData()))
        }
        startCountdown(model.getChartTimestamp(), model.getChartDuration())
    }

    private fun startCountdown(timestamp: Long?, duration: Long?) {
        // Missing or zero values skip the method without sending any visibility event. The window
        // opens duration minutes before timestamp: timestamp 10,000,000 ms with duration 5 gives
        // startTime 10,000,000 − 300,000 = 9,700,000.
        if (timestamp != null && duration != null && timestamp != 0L && duration != 0L) {
            val startTime = timestamp - duration * 60 * 1000
            val curTime = System.currentTimeMillis()
            // The range is inclusive, so the countdown shows only while the current time is
            // between startTime and timestamp; otherwise it is hidden.
            if (curTime in startTime..timestamp) {
                view?.handleEvent(IndexPkEvent.VisibilityEvent(true))
                // One timer instance is reused across loads, and each startTimer call passes a new
                // listener.
                if (timer == null) {
                    timer = CountdownPresenter()
                }
                timer?.startTimer(startTime, timestamp, object : CountdownPresenter.CountdownListener {
                    override fun onTick2(timeValue: String) {
                        view?.handleEvent(IndexPkEvent.TimeEvent(timeValue))
                    }

                    override fun onFinish2() {
                        timer?.stop()
                        view?.handleEvent(IndexPkEvent.VisibilityEvent(false))
                        // The two refreshes run 1 second and 30 seconds after the end; onPause2 or
                        // onDestroy3 can remove both before they run.
                        mainHandler.postDelayed({ model?.refreshData() }, 1000)
                        mainHandler.postDelayed({ model?.refreshData() }, 30000)
                    }
                })
            } else {
                view?.handleEvent(IndexPkEvent.VisibilityEvent(false))
            }
        }
    }
}
