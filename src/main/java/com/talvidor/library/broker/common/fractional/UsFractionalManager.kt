/*
 * Keeps one US fractional-share config per account in memory, keyed by broker id and securities
 * account id. The map is filled from a disk cache when the instance is created and after login,
 * and from broker-specific network queries. A login only sets needsRefresh; the next onFinished
 * that sees active brokers reloads the cache and queries every supported account whose config is
 * missing or older than six hours. A successful query stores the config, writes it to disk as JSON
 * and marks the account as fetched, so a slower cache load does not replace it. Logout clears the
 * in-memory config and fetched state.
 */
package com.talvidor.library.broker.common.fractional

import androidx.collection.ArrayMap
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import com.talvidor.core.framework.baseui.model.CacheManager
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests
import com.talvidor.library.tradenetwork.tradeapi.hk.HkTradeApi
import com.talvidor.library.tradenetwork.tradeapi.jp.JpTradeApi
import com.talvidor.library.tradenetwork.tradeapi.sg.SgTradeApis
import retrofit2.Call

/**
 * 提供美股零股的设置
 *
 * 全局唯一
 */
class UsFractionalManager private constructor() : LoginListener(), TradeStateListener {

    /**
     * Values can be null, because a successful response with no body is stored as it is.
     */
    private val fractionalConfigs: MutableMap<String, UsFractionalConfig?> = ArrayMap()

    //判断当前是否拉取过交易数据
    private val fetchedFlags: MutableMap<String, Boolean> = ArrayMap()

    companion object {
        // Synchronized lazy init creates the instance once, so the init block's cache load and
        // listener registration also run once.
        @JvmStatic
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UsFractionalManager() }
    }

    init {
        ThreadUtils.runInBackground {
            TradeAccountDataManager.getInstance().activeBrokerList.forEach { loadCachedConfig(it) }
        }
        TradeAccountDataManager.getInstance().addListener(this)
        getService(LoginService::class.java)?.addLoginListener(this)
    }

    /**
     * Only accounts with isSupportUsFract are queried; isForce skips the six-hour expiry check.
     */
    fun refreshAllAccounts(isForce: Boolean) {
        TradeAccountDataManager.getInstance().activeBrokerList.forEach {
            if (it.isSupportUsFract()) {
                refreshConfig(it, isForce)
            }
        }
    }

    /**
     * Each broker predicate that matches sends its own request, and all of them share this one
     * callback. Nothing is sent when the config is fresh and isForce is false.
     */
    private fun refreshConfig(accountInfo: AccountInfo, isForce: Boolean) {
        if (isConfigExpired(accountInfo) || isForce) {
            val callback = object : ApiCallback<UsFractionalConfig> {
                override fun onSuccess(call: Call<UsFractionalConfig>?, config: UsFractionalConfig?) {
                    fractionalConfigs[accountKey(accountInfo)] = config
                    persistConfig(accountInfo, config)
                    // Set after the store, so a cache load posted later for the same account sees
                    // the flag and leaves the fetched config alone.
                    fetchedFlags[accountKey(accountInfo)] = true
                }

                // Errors leave any config already in memory unchanged.
                override fun onError(errorCode: ErrorResponse) {

                }
            }
            if (TradeHelper.isBroker9(accountInfo)) {
                HkTradeApi.queryUsFractionalConfig(accountInfo.secAccountId, callback)
            }

            if (TradeHelper.isSingaporeBroker(accountInfo)) {
                SgTradeApis.queryUsFractionalConfig(accountInfo.secAccountId, callback)
            }

            if (TradeHelper.isBrokerGroup13(accountInfo)) {
                JpTradeApi.queryUsFractionalConfig(accountInfo.secAccountId, callback)

            }

            if (TradeHelper.isAuBroker(accountInfo)) {
                AuTradeRequests.queryUsFractionalConfig(accountInfo.secAccountId, callback)
            }
        }
    }

    /**
     * A missing config or a null lastUpdateTime, which counts as 0, is always expired. For
     * example, a config updated seven hours ago differs by 25,200,000 ms, which is more than
     * 21,600,000 ms, so it is refreshed.
     */
    private fun isConfigExpired(accountInfo: AccountInfo): Boolean {
        val config: UsFractionalConfig? = fractionalConfigs[accountKey(accountInfo)]
        return config == null || System.currentTimeMillis() - orElse(
            config.lastUpdateTime,
            0L
        ) > ((6 * 60 * 60 * 1000).toLong()) // 6 hours
    }

    /**
     * For example, broker id 8 with securities account 123 gives "8_123".
     */
    private fun accountKey(accountInfo: AccountInfo): String {
        return accountInfo.brokerId.toString() + "_" + accountInfo.secAccountId
    }

    private fun getCacheKey(accountInfo: AccountInfo): String {
        return "broker_us_fractional_config_" + accountKey(accountInfo)
    }

    /**
     * Runs on a background thread. A parse failure becomes null through runCatching, and any other
     * exception is swallowed. The map write is posted through ThreadUtils. It is skipped when the
     * account was already fetched or nothing was parsed.
     */
    private fun loadCachedConfig(accountInfo: AccountInfo) {
        try {
            val value: String = CacheManager.getInstance().get(getCacheKey(accountInfo))
            val config: UsFractionalConfig? = runCatching<UsFractionalConfig> {
                gsonFor(true).fromJson(
                    value,
                    UsFractionalConfig::class.java
                )
            }.getOrNull()

            ThreadUtils.postAction {
                val flag: Boolean? = fetchedFlags[accountKey(accountInfo)]
                if ((flag == null || flag == false) && config != null) {
                    fractionalConfigs[accountKey(accountInfo)] = config
                }
            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * A null config is stored as an empty string.
     */
    private fun persistConfig(accountInfo: AccountInfo, config: UsFractionalConfig?) {
        CacheManager.getInstance().put(
            getCacheKey(accountInfo),
            (if (config != null) config.toJson2() else null) ?: ""
        )
    }

    /**
     * Supported broker ids get a new fixed default on each call, stamped with the current time and
     * with isSupportV2 false. Other ids return the account's cached config, or null when there is
     * no such account or no config has loaded yet.
     */
    fun getConfig(brokerId: Int): UsFractionalConfig? {
        if (TradeHelper.isSupportedBrokerId(brokerId)) {
            return UsFractionalConfig().apply {
                this.lastUpdateTime = System.currentTimeMillis()
                this.orderMode = "ALL"
                this.minOrderSize = "0.00001"
                this.minOrderAmount = "5"
                this.isSupportV2 = false
            }
        }

        val accountInfo: AccountInfo? =
            TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)

        if (accountInfo != null) {
            val config: UsFractionalConfig? = fractionalConfigs[accountKey(accountInfo)]
            if (config != null) {
                // Changes the shared cached object, so every caller holding it sees true.
                config.isSupportV2 = true
                return config
            }
        }
        return null
    }

    /**
     * Set on login and consumed by onFinished.
     */
    private var needsRefresh = false

    override fun onRegister() {
    }

    override fun onCancel() {
    }

    override fun onLogin() {
        needsRefresh = true
    }

    override fun onLogout() {
        // Only memory is cleared. The disk cache entries stay and can be loaded again on the next
        // refresh.
        fractionalConfigs.clear()
        fetchedFlags.clear()
    }

    override fun onFeatureChanged2(name: String?) {}


    /**
     * The flag is reset before any work, so a later onFinished does nothing until the next login.
     * The cache load runs in the background while the network refresh starts, and the fetched flag
     * keeps a cache load from overwriting a newer result.
     */
    override fun onFinished() {
        if (needsRefresh && TradeAccountDataManager.getInstance()
                .activeBrokerList.isNotEmpty()
        ) {
            needsRefresh = false
            ThreadUtils.runInBackground {
                TradeAccountDataManager.getInstance().activeBrokerList.forEach { loadCachedConfig(it) }
            }
            refreshAllAccounts(false)
        }
    }
}
