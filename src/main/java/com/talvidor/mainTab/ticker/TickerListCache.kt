/*
 * Keeps a per-user list of ticker quotes and a version number in a disk cache, and tells
 * registered listeners when the list changes. Storage keys depend on login state, so guest and
 * logged-in data are kept apart. The lazy service properties register the login listener and the
 * preference listener only when they are first read. Login, logout, register and preference
 * changes each reload the header model. Login, logout and register also notify listeners.
 */
package com.talvidor.mainTab.ticker

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.collection.anyPairMatches
import com.talvidor.core.utils.CallbackList
import com.talvidor.core.utils.DiskCache
import com.talvidor.mainTab.header.FeedHeaderChildModel

object TickerListCache : PreferenceService.PreferenceChangeListener {

    interface TickerListListener {
        fun onTickersChanged()
    }

    private const val listName = "IndexList"
    private const val defaultListKey = "key_default_list"
    private const val versionKey = "key_version"

    /**
     * Reading this for the first time registers loginListener, and getUserListKey and
     * getVersionKey both read it. loginListener is already assigned by then because the lazy block
     * runs later.
     */
    val userService by lazy {
        getService<LoginService>()?.apply { addLoginListener(loginListener) }
    }
    val preferenceService by lazy {
        // Registers under code 1 when first read, and only getVersionKey reads it.
        getService<PreferenceService>()?.apply { addListener(1, this@TickerListCache) }
    }
    private val listeners by lazy { CallbackList<TickerListListener>() }
    private val headerModel by lazy { FeedHeaderChildModel() }

    val loginListener: LoginListener = object : LoginListener() {

        override fun onLogin() {
            // The list key changes with the user, so the header model is reloaded and listeners
            // re-read the cache.
            TickerListCache.reload()
            TickerListCache.notifyListeners()
        }

        override fun onLogout() {
            TickerListCache.reload()
            TickerListCache.notifyListeners()
        }

        override fun onRegister() {
            TickerListCache.reload()
            TickerListCache.notifyListeners()
        }

        // Cancelling login changes no keys, so nothing is reloaded.
        override fun onCancel() {
        }
    }

    fun addListener(listener: TickerListListener) {
        listeners.add(listener)
    }

    fun saveTickers(tickers: List<TickerQuote>) {
        // A pair counts as changed when tickerId or showName differ. If anyPairMatches reports no
        // such pair against the cached list, nothing is written and listeners are not notified.
        val changed = tickers.anyPairMatches(getCachedTickers()) { first, second ->
            first.tickerId != second.tickerId || first.showName != second.showName
        }
        if (!changed) {
            return
        }

        cache.put(getUserListKey(), tickers.toJson2())
        notifyListeners()
    }

    /**
     * 合并名称
     */
    fun mergeTickerNames(tickers: List<TickerQuote>) {
        var changed = false
        val cachedTickers = getCachedTickers()
        // A cached ticker is updated only if an incoming one has the same tickerId but a different
        // showName. In that case the naming and exchange fields are copied across. showName itself
        // is not assigned.
        cachedTickers.forEach { cached ->
            tickers.find { it.tickerId == cached.tickerId && it.showName != cached.showName }?.let {
                cached.name = it.name
                cached.disSymbol = it.disSymbol
                cached.disExchangeCode = it.disExchangeCode
                cached.symbol = it.symbol
                cached.exchangeCode = it.exchangeCode
                cached.regionId = it.regionId
                changed = true
            }
        }
        // The edited list goes through saveTickers, which compares it with a fresh read from disk
        // before writing.
        if (changed) saveTickers(cachedTickers)
    }

    private fun notifyListeners() {
        listeners.dispatch(::notifyListener)
    }

    private fun notifyListener(listener: TickerListListener?) {
        listener?.onTickersChanged()
    }

    fun getCachedTickers(): List<TickerQuote> {
        cache.getAsString(getUserListKey())?.let {
            // JSON that is corrupt or cannot be parsed gives an empty list instead of an
            // exception, and so does a missing key.
            val decoded = runCatching {
                gsonFor(true).fromJson<ArrayList<TickerQuote>>(it, object : TypeToken<java.util.ArrayList<TickerQuote>>() {}.type)
            }.getOrNull()
            return decoded ?: emptyList()
        }
        return emptyList()
    }

    fun getSavedVersion(): Int {
        val value = cache.getAsString(getVersionKey()) ?: ""
        // A missing or non-numeric value gives -1, while "12" gives 12.
        return value.toIntOrNull() orElse -1
    }

    fun saveVersion(version: Int) {
        cache.put(getVersionKey(), version.toString())
    }

    fun reload() {
        // The header model's current work is cancelled before it is refreshed.
        headerModel.cancel()
        headerModel.refresh()
    }

    override fun onPreferenceChange(code: Int) {
        reload()
    }

    private fun getUserListKey(): String {
        // A logged-in user gets "key_default_list:<username>". Every guest shares the one key
        // "guest".
        if (userService?.isLoggedIn() orElse false) {
            return "$defaultListKey:${userService?.username.orEmpty()}"
        }
        return "guest"
    }

    private fun getVersionKey(): String {
        if (userService?.isLoggedIn() orElse false) {
            // The version key also contains the preference account name, so the same username
            // under another account keeps a separate version.
            return "$versionKey:${preferenceService?.accountName.orEmpty()}:${userService?.username.orEmpty()}"
        }
        return "guest_version${preferenceService?.accountName.orEmpty()}"
    }

    /**
     * The cache is opened on first use and is named "IndexList".
     */
    private val cache by lazy { DiskCache.open(BaseApplication.instance, listName) }
}
