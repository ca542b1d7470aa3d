/*
 * Returns the current account's feed filter, either from an in-memory map or by loading it through
 * TickerFeedFilterModel. The loader's callback caches and persists the whole map as JSON, and the
 * method then reads the stored JSON back.
 */
package com.talvidor.tickerTab.viewmodel

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put

object FeedFilterCache {
    private class FilterMapTypeToken : TypeToken<HashMap<String?, SquareFeedFilterResponse?>?>() {}

    private val filterCache = HashMap<String, SquareFeedFilterResponse>()

    private fun buildCacheKey(): String {
        // The account name is joined as text, so an absent service or null name gives a key ending
        // in "null".
        return ("TickerFeedFilterData_"
                + getService(PreferenceService::class.java)?.getAccountName())
    }

    fun getFeedFilter(): SquareFeedFilterResponse {
        val language =
            getService(PreferenceService::class.java)?.getAccountName() ?: ""
        val cache = filterCache[language]
        // An entry with null or empty allOptions counts as a miss and triggers a reload.
        if (cache != null && !cache.allOptions.isNullOrEmpty()) {
            return cache
        }
        // Loaded filters are kept in memory and the whole map is persisted under the cache key
        TickerFeedFilterModel({
            filterCache[language] = it
            put(buildCacheKey(), filterCache.toJson2(), buildCacheKey())
        }).load()
        return buildCacheKey().get("", buildCacheKey())?.let { json ->
            runCatching {
                gsonFor(true).fromJson<HashMap<String, SquareFeedFilterResponse>>(json, FilterMapTypeToken().type)
            }.getOrNull()?.get(
                language
            )
        }.orElse(SquareFeedFilterResponse())
    }
}
