/*
 * Keeps one in-memory map of broker feature configs for each account, keyed by
 * "brokerId_secAccountId". Server results arrive through updateCache. readCache restores saved
 * JSON on a background thread and then applies it on the UI thread. It skips any key that
 * setHasUpdatedFromServer has already marked, so a late disk read never replaces fresh server
 * data. Listeners are told once the disk restore is applied. isFeatureEnabled reads a flag
 * differently for each broker type.
 */
package com.talvidor.library.broker.common.abtest.manager

import androidx.collection.ArrayMap
import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.CallbackList
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.library.broker.common.abtest.ABTestChangeListener
import com.talvidor.library.broker.common.abtest.BrokerABTestCache
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.lite.deposit.LiteDepositHelper
import com.talvidor.networkapi.logging.Logger2

/**
 * 经纪商 ab 功能配置管理器
 */

class BrokerAbTestManager private constructor() {
    companion object {
        /**
         * Synchronized lazy init, so concurrent first calls share one instance.
         */
        // Not named instance: its private getter would clash with getInstance() on the JVM.
        private val sharedInstance: BrokerAbTestManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BrokerAbTestManager() }

        @JvmStatic
        fun getInstance(): BrokerAbTestManager {
            return sharedInstance
        }

        //从磁盘读取缓存
        private fun loadCachesFromStorage(manager: BrokerAbTestManager) {
            //所有当前账号的key 和对应的缓存
            val cacheMapTemp = mutableMapOf<String, BrokerABTestCache?>()
            // Only accounts tradable at the time of this call are restored. Each one gets an
            // entry, which is null when nothing is stored or the JSON fails to parse.
            val accountList = TradeAccountDataManager.getInstance().getTradableAccounts()
            for (account in accountList) {
                val key = manager.getAccountKey(account)
                val storageKey = manager.getStorageKey(account)
                val cacheJson = CacheManager.getInstance().get(storageKey)
                // runCatching turns a malformed stored string into null through getOrNull instead
                // of throwing on the background thread.
                val cacheData =
                    cacheJson?.runCatching { gsonFor(true).fromJson(cacheJson, BrokerABTestCache::class.java) }
                cacheMapTemp[key] = cacheData?.getOrNull()
            }
            //缓存读取可能晚于网络请求：先存入临时 map，再在主线程中跳过已从服务端更新的 key
            ThreadUtils.postAction {
                applyCacheOnUiThread(cacheMapTemp, manager)
            }
        }

        /**
         * A null value leaves any existing entry in place. notifyListeners runs once after the
         * loop, even when the map is empty.
         */
        private fun applyCacheOnUiThread(
            cacheMapTemp: Map<String, BrokerABTestCache?>,
            manager: BrokerAbTestManager,
        ) {
            Logger2.debug("BrokerABTestManager", "update cache UI thread, keys: -> ${cacheMapTemp.toJson2()} ---- ${AccountUtils.getCurrentUuid()}")
            Logger2.debug("BrokerABTestManager", "hasUpdateFromServer: -> ${manager.updatedFromServer.toJson2()} ---- ${AccountUtils.getCurrentUuid()}")
            for ((key, value) in cacheMapTemp) {
                Logger2.debug("BrokerABTestManager", "update cache UI thread 111")
                val updated =
                    manager.updatedFromServer[key]
                Logger2.debug("BrokerABTestManager", "update cache UI thread 222 $updated")
                // Keys that were never marked give null and are applied; keys marked false are
                // applied as well.
                if (updated != true) {
                    Logger2.debug("BrokerABTestManager", "update cache UI thread 333")
                    value?.let {
                        Logger2.debug("BrokerABTestManager", "update cache data, keys: -> ${key} ---- ${AccountUtils.getCurrentUuid()}")
                        manager.cache[key] = value
                    }
                }
            }
            manager.notifyListeners()
        }

        private fun notifyListener(listener: ABTestChangeListener?) {
            Logger2.debug(
                "BrokerABTestManager",
                "startNotify listener: -> $listener ---- ${AccountUtils.getCurrentUuid()}"
            )
            listener?.onFinished()
        }
    }

    //数据已经从网络加载完毕key
    private val updatedFromServer = ArrayMap<String, Boolean>()

    private val listeners: CallbackList<ABTestChangeListener> = CallbackList()

    /**
     * Entries are replaced whole and are removed only by clearCache.
     */
    private val cache: MutableMap<String, BrokerABTestCache> = ArrayMap()
    /**
     * This does not mark the key as updated from the server; setHasUpdatedFromServer must be
     * called separately to protect it from a late disk restore.
     */
    fun updateCache(brokerABTestCache: BrokerABTestCache, accountInfo: AccountInfo) {
        cache[getAccountKey(accountInfo)] = brokerABTestCache
        //新入金流程灰度状态变化时上报
        val depositLiteLastKey = "Deposit_Lite_last_${accountInfo.brokerId}".keyWithPrefix()
        val isLast = depositLiteLastKey.getOrDefault(false)
        val isInDepositPlan = LiteDepositHelper.isLiteDepositAvailable(accountInfo)
        // The report fires only on a change. For example, a stored false and a current true
        // reports "yes" and saves true, and later calls with true report nothing. Because the
        // default is false, a first call while unavailable reports nothing.
        if (isLast != isInDepositPlan) {
            TalvidorReportManager.reportPageWithExtra(
                "APPHomePage", "Grayscale", ReportParams.from("grayscale", "newDepositFlow")
                    .addKeyMap("status", if (isInDepositPlan) "yes" else "no")
            )
            depositLiteLastKey.put(isInDepositPlan)
        }
    }

    fun readCache() {
        Logger2.debug("BrokerABTestManager", "start readCache -> ${AccountUtils.getCurrentUuid()}")
        ThreadUtils.runInBackground {
            loadCachesFromStorage(this@BrokerAbTestManager)
        }
    }

    fun isCacheExpired(accountInfo: AccountInfo): Boolean {
        val cacheData = cache[getAccountKey(accountInfo)]
        // The limit is 6×60×60×1000 = 21,600,000 ms. An entry written seven hours ago, or no entry
        // at all, counts as expired.
        return cacheData == null || (System.currentTimeMillis() - cacheData.lastUpdateTime > 6 * 60 * 60 * 1000L)
    }

    fun getAccountKey(accountInfo: AccountInfo?): String {
        val brokerId = accountInfo?.brokerId
        val secAccountId = accountInfo?.secAccountId
        // A null account or null fields are rendered as "null", so a null account maps to
        // "null_null".
        return "${brokerId}_${secAccountId}"
    }

    /**
     * Because the server marks are cleared too, a later readCache may again apply disk data to any
     * key.
     */
    fun clearCache() {
        cache.clear()
        updatedFromServer.clear()
    }

    /**
     * The first config whose feature matches is used. Arms needs enabled == true; Singapore, group
     * 13, AU and broker 9 only need the feature to be listed; every other broker gets false.
     */
    fun isFeatureEnabled(accountInfo: AccountInfo?, abtestKey: String): Boolean {
        val cacheData = cache[getAccountKey(accountInfo)]
        val config = cacheData?.let {
            cacheData.configList?.find {
                it?.feature == abtestKey
            }
        }
        return when {
            TradeHelper.isArmsBroker(accountInfo) -> {
                //配置中该功能需为开启
                config?.enabled == true
            }
            TradeHelper.isSingaporeBroker(accountInfo)
                    || TradeHelper.isBrokerGroup13(accountInfo)
                    || TradeHelper.isAuBroker(accountInfo)
                    || TradeHelper.isBroker9(accountInfo) -> {
                //配置中存在该功能即视为开启
                config != null
            }
            else -> {
                false
            }
        }
    }

    fun setHasUpdatedFromServer(accountInfo: AccountInfo, hasUpdated: Boolean) {
        updatedFromServer[getInstance().getAccountKey(accountInfo)] = hasUpdated
    }

    private fun getStorageKey(accountInfo: AccountInfo): String {
        return "broker_ab_test_manager_${getAccountKey(accountInfo)}"
    }

    //以数据缓存到磁盘
    fun saveCache(
        accountInfo: AccountInfo,
        cacheData: BrokerABTestCache,
    ) {
        Logger2.debug("BrokerABTestManager", "saveCache: -> ${getAccountKey(accountInfo)} ---- ${AccountUtils.getCurrentUuid()}")
        // Only the disk copy is written; the in-memory map is not touched.
        CacheManager.getInstance().put(getStorageKey(accountInfo), cacheData.toJson2())
    }

    fun addListener(listener: ABTestChangeListener) {
        listeners.add(listener)
    }

    fun notifyListeners() {
        // Each registered listener gets onFinished through notifyListener.
        listeners.dispatch {
            notifyListener(it)
        }
    }
}
