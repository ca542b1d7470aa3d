/*
 * Builds per-account cache keys and clears an account's entry by overwriting it with an empty
 * string in the shared CacheManager.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.wm

import com.talvidor.core.framework.baseui.model.CacheManager

object CashManagerCache {
    fun buildCacheKey(accountId: Long): String {
        return "Cash.Manager.Cache.${accountId}"
    }

    fun clearCache(accountId: Long){
        CacheManager.getInstance().put(buildCacheKey(accountId), "")
    }
}
