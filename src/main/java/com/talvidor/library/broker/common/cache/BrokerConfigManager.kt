/*
 * Process-wide cache of per-broker configuration key/value pairs, held in memory and persisted as
 * JSON through CacheManager. On creation it loads each known account's file in the background and
 * registers for account state callbacks; onFinished then refreshes from the network. Entries are
 * keyed by broker id and expire after six hours. The synchronized map marks keys already filled by
 * a network response, so a late disk load cannot overwrite them. Only accounts for which
 * TradeHelper.isArmsBroker is true are queried, and other accounts keep whatever disk data they
 * had.
 */
package com.talvidor.library.broker.common.cache

import androidx.collection.ArrayMap
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.TimeInForceManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call

/**
 * 经纪商通用配置
 */
class BrokerConfigManager private constructor() : TradeStateListener {
    companion object {
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BrokerConfigManager()
        }
    }

    /**
     * Keyed by getCacheKey2, so accounts that share a broker id share one entry.
     */
    private val configCache: MutableMap<String, BrokerConfigDataCache> = ArrayMap()
    /**
     * Set to true only after a successful network response for that key; loadFromDisk checks it.
     */
    private val synchronized: MutableMap<String, Boolean> = ArrayMap()

    init {
        // Disk reads run off the caller thread, and each result is handed back through
        // ThreadUtils.postAction before the maps are touched.
        ThreadUtils.runInBackground {
            val accountList = TradeAccountDataManager.getInstance().allAccounts
            accountList?.forEach {
                loadFromDisk(it)
            }
        }
        TradeAccountDataManager.getInstance().addListener(this)
    }

    fun refreshConfigs(force: Boolean) {
        val accountList = TradeAccountDataManager.getInstance().allAccounts
        accountList?.forEach {
            it?.apply {
                fetchConfigs(it, force)
            }
        }
        //刷新有效期
        TimeInForceManager.getInstance().updateBrokerCache(
            TradeAccountDataManager.getInstance().tradableAccounts,
            force
        )
    }

    private fun fetchConfigs(accountInfo: AccountInfo, force: Boolean) {
        // Skips the request while the entry is younger than six hours, unless force is true.
        if (!isCacheExpired(accountInfo) && !force) {
            return
        }
        val apiCallback = object : ApiCallback<HashMap<String, String>> {
            override fun onSuccess(call: Call<HashMap<String, String>>?, response: HashMap<String, String>?) {
                // A null response stores an entry with a null map; it still counts as fresh, and
                // getConfigValue then returns empty strings.
                val dataCache = BrokerConfigDataCache(System.currentTimeMillis(),response?.toMap())
                configCache[getCacheKey2(accountInfo)] = dataCache
                saveToDisk(accountInfo,dataCache)
                synchronized[getCacheKey2(accountInfo)] = true
            }

            // Errors are ignored, leaving any earlier entry unchanged.
            override fun onError(errorCode: ErrorResponse) {}
        }
        when {
            TradeHelper.isArmsBroker(accountInfo) ->
                UsTradeRequests.queryConfig(
                    accountInfo.secAccountId,
                    getRequiredKeys(accountInfo),
                    apiCallback
                )
        }
    }

    private fun getRequiredKeys(accountInfo: AccountInfo):List<String>{
        return if (TradeHelper.isArmsBroker(accountInfo)) listOf(
            "allOptionStrategy",
            "indexOptionStrategy",
            "APP_HOME_ASSET_INTERVAL",
            "APP_BASKET_CONFIG",
        ) else mutableListOf()
    }

    private fun isCacheExpired(accountInfo: AccountInfo): Boolean {
        val cache = configCache[getCacheKey2(accountInfo)]
        // 6 h = 21,600,000 ms; an entry fetched at time t is stale from t + 21,600,001.
        return cache == null || (System.currentTimeMillis() - cache.lastUpdateTime) > 6 * 60 * 60 * 1000L
    }

    private fun getCacheKey2(accountInfo: AccountInfo?) =
        accountInfo?.brokerId.orElse(-1).toString()

    private fun getCacheFileName(accountInfo: AccountInfo?) =
        "broker_config_cache_file_${getCacheKey2(accountInfo)}"


    private fun loadFromDisk(accountInfo: AccountInfo) {
        try {
            val cacheContent = CacheManager.getInstance().get(getCacheFileName(accountInfo))
            // Missing or unreadable JSON becomes null instead of throwing.
            val cache = kotlin.runCatching {
                gsonFor(true).fromJson(cacheContent, BrokerConfigDataCache::class.java)
            }.getOrNull()
            ThreadUtils.postAction {
                // A disk entry is applied only if no network result has arrived for that key, so
                // stale file data cannot replace a fresh response.
                if (synchronized[getCacheKey2(accountInfo)] != true && cache != null) {
                    configCache[getCacheKey2(accountInfo)] = cache
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun saveToDisk(accountInfo: AccountInfo, cache: BrokerConfigDataCache) {
        CacheManager.getInstance().put(getCacheFileName(accountInfo), cache.toJson2())
    }


    fun getConfigValue(accountInfo: AccountInfo?,key:String):String{
        val cache = configCache[getCacheKey2(accountInfo)]
        // Returns an empty string when the entry, its map or the key is missing.
        return cache?.configList?.get(key).orEmpty()
    }


    override fun onFinished() {
        // Each account state finish triggers a non-forced refresh, so only expired entries are
        // fetched again.
        refreshConfigs(false)
    }

    override fun onFeatureChanged2(featureLabel: String?) {
    }
}
