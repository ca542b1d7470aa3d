/*
 * Combines polled quote snapshots and pushed ticks for one ticker id into a single `mergedLive`
 * stream. Polling runs on a `LifecycleTimer` only while `realTimeData` has active observers, and
 * each response is delivered through `quoteCallback`. Push registration with `TickerManager` runs
 * only while `pushDataSource` has active observers. Pushes arriving within 30 ms of the last
 * published push are deferred to `RefreshHandler`. Both sources feed `mergedData`, where
 * `mergeQuote` fills fields in from the quote already shown.
 */
package com.talvidor.ticker.network

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.utils.TickerIdWhitelist
import com.talvidor.commonmodule.utils.timezone.TimeZoneUtils
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel.LoadState
import com.talvidor.core.framework.bean.HkWarrantChecker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.ktx.thread.LifecycleTimer
import com.talvidor.core.utils.ColorUtils
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerPushCallback
import com.talvidor.datamodule.ticker.TickerPushListener
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.http.ApiServiceFactory
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.networkapi.httpdns.DnsManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.networkapi.logging.Logger2
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

/**
 * @ClassName TickerRealTimeSubscriberViewModel
 * @Description 行情RealTime接口合并
 **/
class TickerRealTimeSubscriberViewModel : AppViewModel<Int>(), TickerPushCallback, TickerPushListener,
    TickerDataListener {

    companion object {
        const val TAG = "TickerRealTimeSubscriberViewModel"

        //收到push后，定时器刷新消息
        const val MSG_REFRESH_TICKER_REAL_TIME = 1000
        /**
         * Minimum gap between pushes that are published directly; within that gap only the latest
         * push survives, delivered after this same delay.
         */
        const val MSG_REFRESH_TICKER_REAL_TIME_DELAY = 30L //毫秒
    }

    /**
     * Current ticker id; it is used to reject responses and pushes for any other ticker and is
     * passed to `TickerManager` on registration.
     */
    private val tickerIdSource = ObservableData<String>()
    val tickerId: LiveData<String> = tickerIdSource
    /**
     * Remembered from the last accepted response so that `mergeQuote` can fill a pushed quote that
     * arrives without an exchange code.
     */
    private var exchangeCode: String? = null
    fun setExchangeCode(code: String?) {
        exchangeCode = code
    }

    /**
     * Serialises `onTickerPushDataCallback`; a caller that cannot get it within one second drops
     * its push.
     */
    private val pushLock = ReentrantLock()

    /**
     * Wall-clock time of the last push published directly, compared against
     * `MSG_REFRESH_TICKER_REAL_TIME_DELAY`.
     */
    @Volatile
    private var lastPushTime = 0L

    /**
     * Latest push held back by the time gap, read later by `RefreshHandler`; a newer deferred push
     * overwrites it.
     */
    @Volatile
    private var pushData: TickerQuote? = null

    //合并数据为空时收到推送数据的标识
    private var hasInitialData = false

    // 是否已计划数据更新。与生命周期相结合，防止重复更新报价
    private var subscribed = false

    /**
     * 合并数据
     */
    private val mergedData = MediatorLiveData<TickerQuote>()
    val mergedLive: LiveData<TickerQuote> = mergedData

    /**
     * 计划任务 - 限流
     */
    private val throttle = lazy {
        // Each timer tick re-requests the quote, so polling keeps running for as long as the timer
        // runs.
        LifecycleTimer(20f, null) {
            loadRealTimeData()
        }
    }

    private val realTimeData = object : ObservableData<TickerQuote>() {
        // `subscribed` guards against scheduling the timer a second time before `onInactive` has
        // cleared it.
        override fun onActive() {
            super.onActive()
            if (subscribed) return
            subscribed = true
            getThrottle().schedule(1f, true)
        }

        override fun onInactive() {
            super.onInactive()
            subscribed = false
            //无活跃观察者时暂停限流刷新
            getThrottle().pause()
        }
    }

    private val networkState = ObservableData<LoadState>()
    private val networkStateLive: LiveData<LoadState> = networkState

    /**
     * 页面可独立控制 push 数据回调 - 仅推送
     */
    private val pushDataSource = object : ObservableData<TickerQuote>() {
        // Registers for pushes using the ticker id current at activation, so an id set afterwards
        // is not registered here.
        override fun onActive() {
            super.onActive()
            // 注册push回调
            TickerManager.getInstance().addListener(tickerId.value, this@TickerRealTimeSubscriberViewModel)

        }

        override fun onInactive() {
            super.onInactive()
            // 反注册push回调
            TickerManager.getInstance().removeListener(this@TickerRealTimeSubscriberViewModel)
        }
    }
    private val pushDataLive: LiveData<TickerQuote> = pushDataSource
    /**
     * unique observer
     */
    private val quoteObserver = Observer<TickerQuote> { data ->
        dispatchQuote(data)
    }

    private val quoteCallback = object : Callback<TickerQuote> {
        override fun onResponse(call: Call<TickerQuote>, response: Response<TickerQuote>) {
            // Any non-2xx response marks the state as ERROR and leaves the displayed quote
            // untouched.
            if (!response.isSuccessful) {
                networkState.postValue(LoadState.ERROR)
                return
            }
            networkState.postValue(LoadState.DATA_LOADED)

            // A null body or one for another ticker, for example a late reply after `setTickerId`
            // changed the id, is ignored after the state was already set to DATA_LOADED.
            val temp = response.body()
            //数据ID和当前tickerId不匹配，则直接返回
            if (temp == null || !TextUtils.equals(temp.tickerId, tickerId.value)) {
                return
            }
            setExchangeCode(temp.exchangeCode)
            // A JSON round trip builds a separate `TickerQuote`, so the edits below and the later
            // merges work on the copy rather than on `temp`.
            val tempData = JSON.parseObject(JSON.toJSONString(temp), TickerQuote::class.java)
            if (!HostConfig.isKnownEnvironment()) {
                tempData.bboValve = if (ColorUtils.isBboExchange(tempData.exchangeCode)) 1 else 0
            }
            TimeZoneUtils.updateTimeZone(temp.timeZone)


            // Cached `TickerData` for the current id; when present it receives the new quote as
            // well.
            val data = tickerIdSource.value?.let { TickerManager.getInstance().getTickerData(it) }
            val currentData = realTimeData.value

            // The first snapshot is published as is; later ones only if their trade stamp is newer
            // or zero. For example, with the current stamp at 1000, a reply stamped 900 is
            // dropped.
            if (currentData == null) { // 当前报价为空
                data?.setQuote(tempData)
                realTimeData.value = tempData
            } else if (currentData.tradeStamp < tempData.tradeStamp || tempData.tradeStamp == 0L) {
                // `mergeBasicInfo` back-fills empty fields of `tempData` from the shown quote
                // before `tempData` becomes the new value.
                data?.setQuote(tempData)
                mergeBasicInfo(currentData, tempData)
                realTimeData.value = tempData
            }
        }

        override fun onFailure(call: Call<TickerQuote>, t: Throwable) {
            Logger2.error(TAG, t.toString())
            networkState.postValue(LoadState.ERROR)
        }
    }
    private val tickerObserver = Observer<TickerQuote> { data ->
        dispatchTicker(data)
    }

    /**
     * Each source is added once here; `MediatorLiveData` rejects adding one source again with a
     * different observer.
     */
    init {
        // 只添加一次
        mergedData.addSource(realTimeData, quoteObserver)
        mergedData.addSource(pushDataLive, tickerObserver)
    }

    private fun dispatchQuote(data: TickerQuote?) {
        if (data == null) return
        mergedData.value = data
    }

    /**
     * 收到push
     */
    private fun dispatchTicker(data: TickerQuote?) {
        // When nothing is shown yet, the push itself becomes the value. Otherwise the push is
        // merged into the shown object, and that same object is emitted again.
        if (data == null) return
        val temp = mergedLive.value
        if (temp == null) {
            hasInitialData = true
            mergedData.value = data
        } else {
            mergeQuote(temp, data)
            mergedData.value = temp
        }
    }

    /**
     * 主动刷新
     */
    fun refresh() {
        loadRealTimeData()
    }

    /**
     * 根据tickerId主动加载行情接口
     */
    private fun loadRealTimeData() {
        // A blank id skips the request entirely, which includes timer ticks that fire before
        // `setTickerId`.
        val tickerId = this.tickerId.value
        if (tickerId.isNullOrBlank()) {
            Logger.debug("option_ticker_${TAG}", "loadTickerRealTimeData tickerId.isNullOrBlank")
            return
        }

        val request = ApiServiceFactory.getInstance().createApi(
            FastjsonQuoteGwInterface::class.java, DnsManager.getUrl(
                HostConfig.ApiType.QUOTEAPI_GW
            )
        )
        // The same three parameters go to every endpoint; only the endpoint chosen below depends
        // on the id.
        val params: MutableMap<String, String> = MediaTypes.ParamHashMap()
        params["includeSecu"] = "1"
        params["tickerId"] = tickerId.toString()
        params["orderSize"] = "50"
        //按品种选择行情接口
        when {
            // Crypto ids are checked first, so an id matching both checks uses the crypto
            // endpoint.
            TickerIdWhitelist.isCryptoTickerId(tickerId) -> {
                //虚拟货币
                request.getCryptoRealTimeTickerV3(params).enqueue(quoteCallback)
            }
            HkWarrantChecker.checkIsHkWarrant(tickerId) -> {
                // 轮证
                request.getRealTimeWarrant(params).enqueue(quoteCallback)
            }
            else -> request.getRealTimeTickerV4(params).enqueue(quoteCallback)
        }

    }

    //push回调
    override fun onTickerPushDataCallback(pushData: TickerData?) {
        pushData ?: return
        // `finally` releases the lock on every path after this one, including the early returns
        // inside `try`.
        if (!pushLock.tryLock(1L, TimeUnit.SECONDS)) {
            return
        }

        try {
            val temp = pushData.getLatestQuote() ?: return
            // The quote is flagged as a push before the id check, so it is flagged even when it is
            // then discarded.
            temp.isPush = true

            if (!TextUtils.equals(temp.tickerId, tickerId.value)) return  // id不一致不处理

            // A push more than 30 ms after the last direct one is published now. Example: last at
            // t=100 ms and this one at t=140 ms gives a gap of 40 ≥ 30, so it is published
            // directly.
            if (System.currentTimeMillis() - lastPushTime >= MSG_REFRESH_TICKER_REAL_TIME_DELAY) {
                val mergePushData = pushDataLive.value

                // The comparison is against the last push, not against the polled quote. An older
                // stamp is dropped, but `lastPushTime` is still updated.
                if (mergePushData == null) {
                    pushDataSource.value = temp

                } else if (mergePushData.tradeStamp < temp.tradeStamp || temp.tradeStamp == 0L) {

                    // Fills empty fields of the incoming push from the previous push and carries
                    // its non-empty fields into the previous push.
                    mergeQuote(mergePushData, temp)
                    pushDataSource.value = temp

                }
                lastPushTime = System.currentTimeMillis()
                return
            }

            // Within the gap, the earlier pending message is removed first, so one delayed
            // delivery carries only the newest push.
            this.pushData = temp
            refreshHandler.removeMessages(MSG_REFRESH_TICKER_REAL_TIME)
            refreshHandler.sendEmptyMessageDelayed(
                MSG_REFRESH_TICKER_REAL_TIME,
                MSG_REFRESH_TICKER_REAL_TIME_DELAY
            )
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            pushLock.unlock()
        }
    }

    /**
     * 设置 tickerId
     */
    fun setTickerId(tickerId: String?) {
        // Setting the same id again does nothing, which avoids re-seeding the quote from the
        // cache.
        if (TextUtils.equals(this.tickerId.value,tickerId)) return
        tickerIdSource.value = tickerId
        // 使用缓存中的行情数据
        tickerIdSource.value?.let {
            // A cached quote for the new id is shown at once, before any request or push arrives.
            TickerManager.getInstance().getTickerData(it)?.let { data ->
                mergedData.value = data.getQuote()
            }
        }
    }

    fun getThrottle(): LifecycleTimer {
        return throttle.value
    }

    private val refreshHandler = RefreshHandler()

    override fun onTickerDataCallback(pushData: TickerData?) {}

    /**
     * A first data callback is handled like a push, so it goes through the same id check and time
     * gap.
     */
    override fun onTickerDataFirstCallback(pushData: TickerData?) {
        onTickerPushDataCallback(pushData)
    }



    /**
     * Runs on the main looper, so the deferred push is published from the main thread.
     */
    inner class RefreshHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_REFRESH_TICKER_REAL_TIME) {
                Logger.info(
                    "TickerOptionRealTimeSubscriberViewModel",
                    "handleMessage MSG_REFRESH_TICKER_REAL_TIME"
                )
                // Publishes whatever push was stored most recently, which may be newer than the
                // one that scheduled this message.
                val currentPush = pushData
                pushDataSource.value = currentPush

            }
        }
    }


    /**
     * Merges two quotes in both directions: each non-empty field of `temp` overwrites `value`, and
     * each empty field of `temp` is filled from `value`. Example: `value.price` "10.5" and
     * `temp.price` "" leave both prices at "10.5".
     */
    fun mergeQuote(value: TickerQuote, temp: TickerQuote) {

        if (temp.exchangeCode == null) {
            exchangeCode?.let { temp.exchangeCode = it }
        }

        value.apply {
            if (!temp.symbol.isNullOrBlank()) symbol = temp.symbol
            if (!temp.template.isNullOrBlank()) template = temp.template
            if (!temp.template.isNullOrBlank()) template = temp.template
        }



        when {
            // A zero region id counts as missing, in the same way as an empty string or list in
            // the branches that follow.
            temp.regionId != 0 -> value.regionId = temp.regionId
            else -> temp.regionId = value.regionId
        }

        when {
            !TextUtils.isEmpty(temp.price) -> value.price = temp.price
            else -> temp.price = value.price
        }

        when {
            !TextUtils.isEmpty(temp.close) -> value.close = temp.close
            else -> temp.close = value.close
        }

        when {
            !TextUtils.isEmpty(temp.change) -> value.change = temp.change
            else -> temp.change = value.change
        }

        when {
            !TextUtils.isEmpty(temp.changeRatio) -> value.changeRatio = temp.changeRatio
            else -> temp.changeRatio = value.changeRatio
        }

        when {
            !TextUtils.isEmpty(temp.baSize) -> value.baSize = temp.baSize
            else -> temp.baSize = value.baSize
        }

        when {
            !CollectionUtils.isEmpty(temp.bidList) -> value.bidList = temp.bidList
            else -> temp.bidList = value.bidList
        }

        when {
            !CollectionUtils.isEmpty(temp.askList) -> value.askList = temp.askList
            else -> temp.askList = value.askList
        }

        when {
            !TextUtils.isEmpty(temp.getpChange()) -> value.setpChange(temp.getpChange())
            else -> temp.setpChange(value.getpChange())
        }

        when {
            !TextUtils.isEmpty(temp.getpChRatio()) -> value.setpChRatio(temp.getpChRatio())
            else -> temp.setpChRatio(value.getpChRatio())
        }

        when {
            !TextUtils.isEmpty(temp.getpPrice()) -> value.setpPrice(temp.getpPrice())
            else -> temp.setpPrice(value.getpPrice())
        }
        when {
            // A zero stamp is filled from `value`, so a quote accepted because its stamp was zero
            // ends up with the previous stamp.
            temp.tradeStamp != 0L -> value.tradeStamp = temp.tradeStamp
            else -> temp.tradeStamp = value.tradeStamp
        }
        when {
            temp.tradeTime != null -> value.tradeTime = temp.tradeTime
            else -> temp.tradeTime = value.tradeTime
        }

        when {
            temp.tradeStatus != null -> value.tradeStatus = temp.tradeStatus
            else -> temp.tradeStatus = value.tradeStatus
        }

        when {
            !TextUtils.isEmpty(temp.open) -> value.open = temp.open
            else -> temp.open = value.open
        }
        when {
            !TextUtils.isEmpty(temp.volume) -> value.volume = temp.volume
            else -> temp.volume = value.volume
        }
        when {
            temp.depth != null -> value.depth = temp.depth
            else -> temp.depth = value.depth
        }
        when {
            !TextUtils.isEmpty(temp.status) -> value.status = temp.status
            else -> temp.status = value.status
        }
        when {
            !TextUtils.isEmpty(temp.statusLabel) -> value.statusLabel = temp.statusLabel
            else -> temp.statusLabel = value.statusLabel
        }
        when {
            !TextUtils.isEmpty(temp.tzName) -> value.tzName = temp.tzName
            else -> temp.tzName = value.tzName
        }
        when {
            !TextUtils.isEmpty(temp.utcOffset) -> value.utcOffset = temp.utcOffset
            else -> temp.utcOffset = value.utcOffset
        }
        when {
            !TextUtils.isEmpty(temp.ntvSize) -> value.ntvSize = temp.ntvSize
            else -> temp.ntvSize = value.ntvSize
        }
        when {
            !TextUtils.isEmpty(temp.baSize) -> value.baSize = temp.baSize
            else -> temp.baSize = value.baSize
        }
        when {
            // The BBO lists are copied only from `temp` to `value`, never back-filled into `temp`.
            !CollectionUtils.isEmpty(temp.bboAskList) -> value.bboAskList = temp.bboAskList
        }
        when {
            !CollectionUtils.isEmpty(temp.bboBidList) -> value.bboBidList = temp.bboBidList
        }


    }

    /**
     * 基础信息合并
     */
    fun mergeBasicInfo(
        mergeData: TickerQuote,
        quote: TickerQuote
    ) {
        // Symbol, display symbol and name are copied only from `quote` to `mergeData`; all other
        // fields then go through the two-way `mergeQuote`.
        if (!quote.symbol.isNullOrBlank()) {
            mergeData.symbol = quote.symbol
        }


        if (!quote.disSymbol.isNullOrBlank()) {
            mergeData.disSymbol = quote.disSymbol
        }
        if (!quote.name.isNullOrBlank()) {
            mergeData.name = quote.name
        }
        mergeQuote(mergeData, quote)
    }

}
