/*
 * Works out how many days a good-till-cancelled (GTC) order stays open for a broker. It picks a
 * regional remote source by broker id and caches the value the server returns in preferences.
 * requestGTCExpireDayAsync refreshes that cache on an IO coroutine, and getGtcExpireDay reads it
 * synchronously without any network call. Each regional branch writes a region-wide key plus a
 * per-broker timestamp, so the reader sees server data only after a successful refresh and falls
 * back to a default until then.
 */
package com.talvidor.library.placeorder

import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.remote.AuTradeRemoteSource
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.HkTradeRemoteSource
import com.talvidor.library.tradenetwork.tradeapi.jp.remote.JpTradeRemoteSource
import com.talvidor.library.tradenetwork.tradeapi.sg.remote.SgTradeRemoteSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NewBrokerRepository {

    companion object {

        /**
         * These region keys are shared by every broker id in that region, unlike the timestamp
         * key, which is stored per broker.
         */
        private const val KEY_GTC_EXPIRE_DAY_HK = "key_gtc_expire_day.hk"
        private const val KEY_GTC_EXPIRE_DAY_SG = "key_gtc_expire_day.sg"
        private const val KEY_GTC_EXPIRE_DAY_JP = "key_gtc_expire_day.jp"
        private const val KEY_GTC_EXPIRE_DAY_AU = "key_gtc_expire_day.au"
        /**
         * The full key appends ":brokerId:" and the id, so broker 7 uses
         * "key_gtc_expire_day_time:brokerId:7".
         */
        private const val KEY_GTC_EXPIRE_DAY_TIME = "key_gtc_expire_day_time"
        private const val DEFAULT_EXPIRE_DAY = "90"
        private const val DEFAULT_EXPIRE_DAY_60 = "60"
        private const val DEFAULT_EXPIRE_DAY_EMPTY = ""

        /**
         * This runs only after a non-null value was saved, so an empty or failed response keeps
         * the old timestamp and the next async request tries again.
         */
        private fun saveBrokerTimestamp(brokerId: Int) {
            "$KEY_GTC_EXPIRE_DAY_TIME:brokerId:$brokerId".put(System.currentTimeMillis())
        }

        // Cached GTC expire day is considered stale after 6 hours
        fun isGtcExpireDayStale(brokerId: Int): Boolean {
            // A broker that was never refreshed reads 0, so the difference is the whole current
            // time and the first request always fetches.
            val lastTime: Long = "$KEY_GTC_EXPIRE_DAY_TIME:brokerId:$brokerId".getOrDefault(0L)
            val current = System.currentTimeMillis()
            // Six hours is 21,600,000 ms, and because the comparison is strict, an age of exactly
            // six hours still counts as fresh.
            return (current - lastTime) > 6 * 60 * 60 * 1000L
        }

    }

    /**
     * Each source is built on first use, so only the regions that are actually requested create
     * one.
     */
    private val hkApi by lazy { HkTradeRemoteSource() }
    private val sgApi by lazy { SgTradeRemoteSource() }
    private val jpApi by lazy { JpTradeRemoteSource() }
    private val auApi by lazy { AuTradeRemoteSource() }

    fun isStockCash(accountInfo: AccountInfo?): Boolean = TradeHelper.isCashAccount(accountInfo)
    fun isGtcSupported(accountInfo: AccountInfo?): Boolean = accountInfo?.isSupportCrypto() == true     //加密货币账户
    /**
     * Each check delegates to TradeHelper and returns false for a null id; in the when blocks
     * below the first match wins, so the sixty-day check takes priority over the regional ones.
     */
    fun isSixtyDayBroker(brokerId: Int?): Boolean = brokerId?.let { TradeHelper.isSupportedBrokerId(it) } ?: false     //老美60天GTC
    fun isHkBroker(brokerId: Int?): Boolean = brokerId?.let { TradeHelper.isBroker9Id(it) } ?: false               //香港
    fun isSgBroker(brokerId: Int?): Boolean = brokerId?.let { TradeHelper.isSingaporeBrokerId(it) } ?: false               //新加坡
    fun isJpBroker(brokerId: Int?): Boolean = brokerId?.let { TradeHelper.isAuBrokerIdSet(it) } ?: false            //日本
    fun isAuBroker(brokerId: Int?): Boolean = brokerId?.let { TradeHelper.isBrokerGroup13Id(it) } ?: false   //澳洲

    /**
     * 请求后台GTC数据不能阻塞主线程, GTC有缓存策略，状态在订单详情界面时，使用过期状态
     */
    fun requestGTCExpireDayAsync(brokerId: Int?, isOrderDetail: Boolean) {
        // A null id makes no request and leaves the cache untouched.
        if (brokerId == null) return
        // Order detail forces a refresh: for a broker refreshed two hours ago, false skips the
        // request and true sends it.
        if (isGtcExpireDayStale(brokerId) || isOrderDetail) {
            // The returned string is discarded here; the only lasting effect is the preference
            // writes, and the launch is not bound to any screen lifecycle.
            GlobalScope.launch(Dispatchers.IO) {
                requestGTCExpireDay(brokerId)
            }
        }
    }

    /**
     * 请求后台GTC数据, 此方法为同步，切线程处理
     */
    private suspend fun requestGTCExpireDay(brokerId: Int): String {
        var result: String? = null
        return when {
            isSixtyDayBroker(brokerId) ->{
                result = ""
                result.orElse(DEFAULT_EXPIRE_DAY_EMPTY)
            }
            isHkBroker(brokerId) -> {
                hkApi.getBrokerConfig().onSuccess {
                    // A null field returns from the callback only, so result stays null and
                    // nothing is cached or timestamped.
                    val gtcExpireDays = it.gtcExpireDays ?: return@onSuccess
                    KEY_GTC_EXPIRE_DAY_HK.put(gtcExpireDays)
                    result = gtcExpireDays
                    saveBrokerTimestamp(brokerId)
                }
                // If no value was stored, this yields the cached HK value, or "90" when nothing
                // was ever cached.
                result.orElse(KEY_GTC_EXPIRE_DAY_HK.getOrDefault(DEFAULT_EXPIRE_DAY))
            }
            isSgBroker(brokerId) -> {
                sgApi.getBrokerConfig().onSuccess {
                    val gtcExpireDays = it.gtcExpireDays ?: return@onSuccess
                    KEY_GTC_EXPIRE_DAY_SG.put(gtcExpireDays)
                    result = gtcExpireDays
                    saveBrokerTimestamp(brokerId)
                }
                result.orElse(KEY_GTC_EXPIRE_DAY_SG.getOrDefault(DEFAULT_EXPIRE_DAY))
            }
            isJpBroker(brokerId) -> {
                jpApi.getBrokerConfig().onSuccess {
                    val gtcExpireDays = it.gtcExpireDays ?: return@onSuccess
                    KEY_GTC_EXPIRE_DAY_JP.put(gtcExpireDays)
                    result = gtcExpireDays
                    saveBrokerTimestamp(brokerId)
                }
                // Unlike the other regions, JP falls back to an empty string instead of its cached
                // key.
                result.orElse(DEFAULT_EXPIRE_DAY_EMPTY)
            }
            isAuBroker(brokerId) -> {
                auApi.getBrokerConfig().onSuccess {
                    val gtcExpireDays = it.gtcExpireDays ?: return@onSuccess
                    KEY_GTC_EXPIRE_DAY_AU.put(gtcExpireDays)
                    result = gtcExpireDays
                    saveBrokerTimestamp(brokerId)
                }
                result.orElse(KEY_GTC_EXPIRE_DAY_AU.getOrDefault(DEFAULT_EXPIRE_DAY))
            }
            BaseApplication.instance.isInBackground()
                    && brokerId != 0
                    && brokerId != 100001 -> {
                TODO()
            }
            else -> {
                result.orElse(DEFAULT_EXPIRE_DAY_EMPTY)
            }
        }
    }

    /**
     * 获取GTC过期时间, 同步方法
     */
    fun getGtcExpireDay(brokerId: Int?): String {
        // This reads only the cache: a sixty-day broker always gets "60", and an HK broker that
        // has not refreshed yet gets "90".
        return when {
            isSixtyDayBroker(brokerId) -> DEFAULT_EXPIRE_DAY_60
            isHkBroker(brokerId) -> KEY_GTC_EXPIRE_DAY_HK.getOrDefault(DEFAULT_EXPIRE_DAY)
            isSgBroker(brokerId) -> KEY_GTC_EXPIRE_DAY_SG.getOrDefault(DEFAULT_EXPIRE_DAY)
            isJpBroker(brokerId) -> KEY_GTC_EXPIRE_DAY_JP.getOrDefault(DEFAULT_EXPIRE_DAY)
            isAuBroker(brokerId) -> KEY_GTC_EXPIRE_DAY_AU.getOrDefault(DEFAULT_EXPIRE_DAY)
            BaseApplication.instance.isInBackground()
                    && brokerId != 0
                    && brokerId != 100001 -> {
                TODO()
            }
            else -> {
                // An unmatched broker gets "90" here, while the request path returns an empty
                // string for it.
                DEFAULT_EXPIRE_DAY
            }
        }
    }
}
