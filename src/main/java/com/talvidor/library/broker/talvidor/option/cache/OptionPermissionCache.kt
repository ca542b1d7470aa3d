/*
 * Works out whether option trading is allowed for a ticker and writes that answer into the
 * per-broker trade entries that BrokerPermissionManager loads. queryPermission serves a fresh
 * cached answer through dispatchCached. Otherwise it queues the caller and sends a permission
 * request, unless one for that ticker is already running, in which case the caller only joins the
 * queue. On success it stores the answer, and fetchAndCache loads broker permissions and passes
 * the result to every queued caller. Answers are keyed by ticker plus a device suffix, while
 * waiting callbacks and in-flight flags are keyed by the raw ticker id.
 */
package com.talvidor.library.broker.talvidor.option.cache

import android.content.Context
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DeviceUtils
import com.talvidor.library.broker.common.abtest.BrokerABTestManager
import com.talvidor.library.trade.mananger.BrokerPermissionManager
import com.talvidor.library.trade.mananger.BrokerPermissionManager.PermissionCallback
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.mananger.cache.TickerTradeCache
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.TickerStatusInfo
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call as RequestCall
import java.io.Serializable

/**
 * @description 期权权限缓存
 *
 */
class OptionPermissionCache private constructor() {

    /**
     * Option answers keyed by buildCacheKey, so an entry stored under another key suffix is never
     * read.
     */
    private val permissionCache by lazy { mutableMapOf<String, OptionPermissionBean>() }
    /**
     * Callers waiting on a running request, per raw ticker id; clearCallbacks drops the list once
     * success or failure has been reported.
     */
    private val callbackMap by lazy { mutableMapOf<String, MutableList<PermissionCallback>>() }
    /**
     * True from just before the network call until the final success or failure callback, so a
     * second query in between only queues its callback.
     */
    private val tradingStatusMap by lazy { mutableMapOf<String, Boolean>() }

    companion object {
        @JvmStatic
        val instance: OptionPermissionCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { OptionPermissionCache() }
    }


    fun queryPermission(
        context: Context,
        tickerId: String,
        forceRefresh: Boolean,
        callBack: PermissionCallback
    ) {
        // With no derivative account, the cache and the network are skipped; passing null makes
        // every supported broker get optionCanTrade false.
        if (TradeAccountDataManager.getInstance().getDerivativeAccounts().isEmpty()) {
            dispatchCached(context, null, forceRefresh, tickerId, callBack)
            return
        }

        val cachePermissionBean = permissionCache[buildCacheKey(tickerId)]
        // A bean past its lifetime is treated like a missing one and falls through to a new
        // request.
        if (cachePermissionBean?.isCacheAvailable() == true) {
            dispatchCached(context, cachePermissionBean, forceRefresh, tickerId, callBack)
            return
        }

        // Queued before the in-flight check, so callers that arrive mid-request are still
        // answered; the same callback added twice is called twice.
        addCallback(tickerId, callBack)

        if (tradingStatusMap[tickerId] == true) {
            return
        }
        tradingStatusMap[tickerId] = true


        UsTradeRequests.queryOptionTradePermission(tickerId, object : ApiCallback<TickerStatusInfo> {

            override fun onSuccess(call: RequestCall<TickerStatusInfo>?, result: TickerStatusInfo?) {
                // A null result or a tickerStatus other than true is stored as not supported, and
                // that answer expires after one minute.
                val permissionBean = OptionPermissionBean(tickerId, result?.tickerStatus == true, System.currentTimeMillis())
                permissionCache[buildCacheKey(tickerId)] = permissionBean
                // The in-flight flag stays set until fetchAndCache finishes, so queued callers
                // receive the broker list with the new answer already applied.
                fetchAndCache(tickerId, permissionBean)
            }

            override fun onError(error: ErrorResponse) {
                // Nothing is cached on error, so the next query sends a new request at once.
                tradingStatusMap[tickerId] = false
                notifyErrorCallbacks(tickerId, error.msg)
            }
        })
    }


    /**
     * Loads broker permissions, passing forceRefresh through, and sets optionCanTrade for
     * supported brokers from the given answer (null counts as false) before handing the list to
     * callBack.
     */
    fun dispatchCached(
        context: Context?,
        permissionCache: OptionPermissionBean?,
        forceRefresh: Boolean,
        tickerId: String,
        callBack: PermissionCallback?,
    ) {
        BrokerPermissionManager.getInstance().loadPermissions(
            context,
            tickerId,
            forceRefresh,
            object : PermissionCallback {
                override fun onPermissionsLoaded(permissions: TickerTradeCache?) {
                    permissions?.brokerEnableTrades?.forEach {
                        if (TradeHelper.isSupportedBrokerId(it.brokerId)) {
                            it?.let {
                                it.optionCanTrade = permissionCache?.isSupportTrade == true
                            }
                        }
                        // 新加坡券商 交易指数期权才要判断
                        if (TradeHelper.isSingaporeBrokerId(it.brokerId) && ColorUtils.isIndexType(
                                permissions.getTickerInfo()?.type.orElse(-1).toString()
                            )
                        ) {
                            // For Singapore brokers on index tickers, the account's index-option
                            // flag is ANDed onto the value already set; a broker with no matching
                            // account keeps its value.
                            val account = TradeAccountDataManager.getInstance()
                                .getAccountByBrokerId(it.brokerId)
                            account?.let { accountInfo ->
                                it?.let {
                                    it.optionCanTrade = it.optionCanTrade && BrokerABTestManager.getInstance().supportsIndexOption(accountInfo)
                                }
                            }
                        }
                    }
                    callBack?.onPermissionsLoaded(permissions)
                }

                override fun onLoadFailed(message: String?) {
                    callBack?.onLoadFailed(message)
                }
            }, )
    }

    /**
     * Synchronous variant that works on the manager's cached broker list and returns null when
     * there is none. It uses the stored answer whatever its age, with no Singapore index check.
     */
    fun applyOptionPermission(tickerId: String): TickerTradeCache? {
        return BrokerPermissionManager.getInstance().getCachedInfo(tickerId)?.also { cachedInfo ->
            cachedInfo.brokerEnableTrades.forEach { item ->
                if (TradeHelper.isSupportedBrokerId(item.brokerId)) {
                    item.optionCanTrade = permissionCache[buildCacheKey(tickerId)]?.isSupportTrade == true
                }
            }
        }
    }

    /**
     * For example, ticker 123 with suffix X gives the key 123_X.
     */
    private fun buildCacheKey(tickerId: String): String {
        return "${tickerId}_${DeviceUtils.getKeySuffix()}"
    }

    private fun fetchAndCache(tickerId: String, permissionBean: OptionPermissionBean) {
        val callback = object : PermissionCallback {
            override fun onPermissionsLoaded(tickerTradeCache: TickerTradeCache?) {
                // Reset before callers are notified, so the ticker can be requested again once
                // this chain ends.
                tradingStatusMap[tickerId] = false

                tickerTradeCache?.brokerEnableTrades?.forEach { item ->
                    if (TradeHelper.isSupportedBrokerId(item.brokerId)) {
                        item?.let {
                            it.optionCanTrade = permissionBean.isSupportTrade
                        }
                    }
                }

                // Every queued caller receives the same TickerTradeCache instance.
                callbackMap[tickerId]?.let { callbacks ->
                    for (callback in callbacks) {
                        callback.onPermissionsLoaded(tickerTradeCache)
                    }
                }
                clearCallbacks(tickerId)
            }

            override fun onLoadFailed(message: String?) {
                tradingStatusMap[tickerId] = false
                notifyErrorCallbacks(tickerId, message)
            }
        }

        BrokerPermissionManager.getInstance()
            .loadPermissions(BaseApplication.instance, tickerId, false, callback,)
    }

    /**
     * Shared by network and broker-load failures; each queued caller gets the message, then the
     * queue is dropped.
     */
    private fun notifyErrorCallbacks(tickerId: String, message: String?) {
        callbackMap[tickerId]?.let {
            for (callback in it) {
                callback.onLoadFailed(message)
            }
        }
        clearCallbacks(tickerId)
    }

    private fun addCallback(tickerId: String, callBack: PermissionCallback) {
        var callbacks = callbackMap[tickerId]
        if (callbacks == null) {
            callbacks = mutableListOf()
            callbackMap[tickerId] = callbacks
        }
        callbacks.add(callBack)
    }

    private fun clearCallbacks(tickerId: String) {
        callbackMap[tickerId]?.clear()
        callbackMap.remove(tickerId)
    }

    /**
     * isSupportTrade is mutable, and isCacheAvailable reads it, so changing it also changes how
     * long the bean stays valid.
     */
    data class OptionPermissionBean(val tickerId: String, var isSupportTrade: Boolean, val lastUpdateTime: Long) :
        Serializable {

        companion object {

            private const val AVAILABLE_CACHE_TIME = 4 * 60 * 60 * 1000L
            private const val NOT_AVAILABLE_CACHE_TIME = 60 * 1000L
        }

        /**
         * Supported answers live 14,400,000 ms (4 hours) and unsupported ones 60,000 ms. A false
         * answer stored 90,000 ms ago is stale, while a true one stored 7,200,000 ms ago is still
         * valid.
         */
        fun isCacheAvailable(): Boolean {
            val curTime = System.currentTimeMillis()
            return (curTime - lastUpdateTime) < if (isSupportTrade) AVAILABLE_CACHE_TIME else NOT_AVAILABLE_CACHE_TIME
        }
    }
}
