/*
 * Loads the profit summary for one HK account in one currency and passes it to the success
 * callback, skipping the network call while a cached copy is still fresh. writeCache stamps the
 * save time, readCache reads it into lastLoadTime and picks a TTL from the cached summary, and
 * sendNetworkRequest compares the elapsed time against it. forceRefresh, set through loadByAccount
 * or refreshForced and cleared by refresh, skips the age check entirely.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.ifBothNotNull
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.CashManagerCache
import com.talvidor.library.tradenetwork.tradeapi.hk.HKWmApiInterface
import com.talvidor.library.tradenetwork.tradeapi.hk.remote.bean.ProfitSummary

class HKCashManagerModel(failure: (Int?, String?) -> Unit, success: (ProfitSummary?) -> Unit) : AppRequestModel<HKWmApiInterface, ProfitSummary>(failure) {

    private var accountId: Long? = null
    /**
     * Set by loadByAccount, falling back to the USD currency code when the caller passes none.
     */
    private var currency: String? = null
    private var forceRefresh = false
    /**
     * Stays 0 until readCache finds data, so until then every non-forced load counts as expired.
     */
    private var cacheTtl = 0L
    private var failureCallback = failure
    private val successCallback = success
    private val cacheKey = "HK.Cash.Manager.config"
    private var lastLoadTime = 0L

    fun loadByAccount(accountId: Long?, currencyCode: String? = null, forceRefresh: Boolean = false) {
        this.accountId = accountId
        // The fallback means callers that omit the currency get USD figures.
        this.currency = currencyCode.orElse(CurrencyUtils.getCurrencyCode(CurrencyUtils.USD_ID))
        this.forceRefresh = forceRefresh
        super.load()
    }

    fun refreshForced() {
        forceRefresh = true
        super.refresh()
    }

    override fun refresh() {
        forceRefresh = false
        super.refresh()
    }

    override fun getCacheFileName(): String {
        // A null account falls back to 0, so loads without an account share account 0's cache
        // name.
        return CashManagerCache.buildCacheKey(accountId.orElse(0L))
    }

    override fun writeCache(key: String?, data: ProfitSummary?) {
        super.writeCache(key, data)
        // Stores the save time under the same per-account name and cacheKey that readCache reads
        // back.
        put(getCacheFileName(), System.currentTimeMillis(), cacheKey)
    }

    override fun readCache(key: String?): ProfitSummary? {
        lastLoadTime = getOrDefault(getCacheFileName(), 0L, cacheKey)
        // Example: a summary with isOpened() true gets 86400000 ms, so one saved an hour ago is
        // reused; one that is not opened gets 300000 ms and is refetched after five minutes.
        var cache = super.readCache(key)
        if (cache != null) {
            // Opened accounts are refreshed daily, others every 5 minutes
            cacheTtl = (if (cache.isOpened()) 1000L * 60 * 60 * 24 else 1000L * 60 * 5)
        } else {
            cache = null
        }
        return cache
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }

    private fun requestCashInfo() {
        // Sends only when both account id and currency are non-null, passing them as the pair's
        // first and second.
        ifBothNotNull(accountId, currency) {
            mApiService.getInfo(it.first, it.second)
        }
    }

    /**
     * lastLoadTime and cacheTtl come from the latest readCache; if neither was set both are 0 and
     * any positive age sends.
     */
    override fun sendNetworkRequest() {
        // Forced loads always hit the network; otherwise only once the cache has expired
        if (forceRefresh) {
            requestCashInfo()
        } else if ((System.currentTimeMillis() - lastLoadTime) > cacheTtl) {
            requestCashInfo()
        }
    }
}
