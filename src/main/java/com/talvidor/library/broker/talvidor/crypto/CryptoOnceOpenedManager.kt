/*
 * Answers, through a callback, whether a broker account has crypto opened, caching each answer by
 * broker and account ID in a concurrent map. The single lazily built instance fills that map from
 * the "appConfig" preference store while it is constructed. checkOpened tries the cache first,
 * then the account's own flag, then a network request. Recording a true answer passes the whole
 * map, with any false entries, to put; recording a false answer changes only memory.
 */
package com.talvidor.library.broker.talvidor.crypto

import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.base.AccountMaskSwitch
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.ApiCallback
import com.talvidor.library.tradenetwork.ErrorResponse
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.tradeapi.us.UsTradeRequests
import retrofit2.Call
import kotlinx.coroutines.runBlocking
import java.util.concurrent.ConcurrentHashMap

class CryptoOnceOpenedManager private constructor() {
    /**
     * Any entry here, true or false, ends checkOpened before the flag or the network is consulted.
     */
    private val openedCache = ConcurrentHashMap<String, Boolean>()

    init {
        loadCache()
    }

    /**
     * The callback receives false for a null account, an account failing isBroker8Or80, an active
     * mask switch, a null response or a request error.
     */
    fun checkOpened(accountInfo: AccountInfo?, callback: ((Boolean) -> Unit)?) {
        if (accountInfo == null || !TradeHelper.isBroker8Or80(accountInfo)) {
            callback?.invoke(false)
            return
        }

        val key = cacheKey(accountInfo)
        // A cached false is returned too, so that account is not queried again while the entry
        // stays in the map.
        openedCache[key]?.let { cached ->
            callback?.invoke(cached)
            return
        }

        // The account's own flag is enough; it is cached and the map is saved without any request.
        if (accountInfo.isOpenCrypto()) {
            markOpened(key, true)
            callback?.invoke(true)
            return
        }

        // With the switch on, no request is made and nothing is cached, so a later call can still
        // query.
        if (AccountMaskSwitch.isOn()) {
            callback?.invoke(false)
            return
        }

        UsTradeRequests.checkCryptoOnceOpen(accountInfo.secAccountId, object : ApiCallback<Boolean> {
            override fun onSuccess(request: Call<Boolean>?, data: Boolean?) {
                // Null data yields false without caching it.
                if (data != null) {
                    markOpened(key, data)
                    callback?.invoke(data)
                    return
                }
                callback?.invoke(false)
            }

            override fun onError(errorCode: ErrorResponse) {
                callback?.invoke(false)
            }
        })
    }

    /**
     * For example, brokerId 8 and secAccountId 123 give "key_8_123".
     */
    private fun cacheKey(accountInfo: AccountInfo) = "key_${accountInfo.brokerId}_${accountInfo.secAccountId}"

    private fun loadCache() {
        // runBlocking makes construction wait for the read; any exception is printed and leaves
        // the map empty.
        val cache = runBlocking {
            val data = try {
                PreferenceStoreRegistry.getStore("appConfig").get(
                    name = SP_KEY,
                    clazz = Map::class.java,
                    defaultValue = null
                ) { }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            data
        }
        cache?.let {
            // The stored map replaces the in-memory entries rather than merging with them.
            openedCache.clear()
            openedCache.putAll(it as MutableMap<out String, Boolean>)
        }
    }

    private fun markOpened(key: String, opened: Boolean) {
        openedCache[key] = opened
        // Persisting only on true means a false entry reaches storage only when a later true save
        // carries it.
        if (opened) {
            put(SP_KEY, openedCache)
        }
    }

    companion object {
        private const val SP_KEY = "CryptoOnceOpenedManager"
        /**
         * SYNCHRONIZED guarantees one instance, so loadCache runs a single time per process.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CryptoOnceOpenedManager() }

        fun getLazyInstance(): CryptoOnceOpenedManager = instanceLazy.value
    }
}
