/*
 * Loads cash management info for one AU account and passes it to the success callback, skipping
 * the network call while a cached copy is still fresh. writeCache stamps the time it saves,
 * readCache reads that stamp into lastLoadTime and sets a five-minute TTL when cached data exists,
 * and sendNetworkRequest compares the two. The forceRefresh flag bypasses that check:
 * loadByAccount takes it as an argument, refreshForced sets it and refresh clears it.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm.model

import com.talvidor.core.framework.baseui.model.AppRequestModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.library.broker.common.home.page.fragment.assets.wm.CashManagerCache
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterfaceKt
import com.talvidor.library.tradenetwork.tradeapi.au.remote.bean.CashInfo

class AUCashManagerModel(failure: (Int?, String?) -> Unit, success: (MutableList<CashInfo>?) -> Unit) : AppRequestModel<AuTradeApiInterfaceKt, MutableList<CashInfo>>(failure) {

    private var accountId: Long? = null
    /**
     * When true, sendNetworkRequest ignores the cache age and always requests.
     */
    private var forceRefresh = false
    /**
     * Stays 0 until readCache finds cached data, so before that any elapsed time counts as
     * expired.
     */
    private var cacheTtl = 0L
    private var failureCallback = failure
    private val successCallback = success
    private val cacheKey = "AU.Cash.Manager.config"
    /**
     * Time stamped by the last writeCache, not by the last request; 0 when no stamp was saved.
     */
    private var lastLoadTime = 0L

    fun loadByAccount(accountId: Long?, forceRefresh: Boolean = false) {
        this.accountId = accountId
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
        // A null account falls back to 0, so loads without an account read and write under account
        // 0's name.
        return CashManagerCache.buildCacheKey(accountId.orElse(0L))
    }

    override fun writeCache(key: String?, data: MutableList<CashInfo>?) {
        super.writeCache(key, data)
        // Saves the current time under the same per-account name and cacheKey that readCache reads
        // it back from.
        put(getCacheFileName(), System.currentTimeMillis(), cacheKey)
    }

    override fun readCache(key: String?): MutableList<CashInfo>? {
        lastLoadTime = getOrDefault(getCacheFileName(), 0L, cacheKey)
        var cache = super.readCache(key)
        if (cache != null) {
            // Cached data stays fresh for 5 minutes
            cacheTtl = 1000L * 60 * 5
        } else {
            cache = null
        }
        return cache
    }

    override fun loadSuccess(prompt: String?) {
        successCallback(response)
    }

    private fun requestCashInfo() {
        // No request is sent when no account id was given.
        accountId?.let {
            mApiService.getCashManagementInfo(it)
        }
    }

    /**
     * Example: a cache stamped at t gets a TTL of 300000 ms; at t+100000 the age is not above
     * 300000, so nothing is sent, while at t+400000 a request goes out. With nothing cached, both
     * values are 0 and any positive age sends.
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
