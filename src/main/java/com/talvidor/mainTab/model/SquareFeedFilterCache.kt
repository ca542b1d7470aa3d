/*
 * Returns the square feed filter for the current account name, first from an in-memory map and
 * otherwise from a JSON copy of that map kept in preferences. Each call that misses the memory map
 * also starts SquareFeedFilterModel.load(). Its success callback stores the result in the map and
 * rewrites the persisted JSON.
 */
package com.talvidor.mainTab.model

import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterResponse
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put

object SquareFeedFilterCache {
    private var filterCache = HashMap<String, SquareFeedFilterResponse>()

    private fun cacheKey() = "SquareFeedFilterData${getService<PreferenceService>()?.accountName}"

    internal fun loadFilter(): SquareFeedFilterResponse {
        val language = getService<PreferenceService>()?.accountName ?: ""
        val cachedFilter = filterCache[language]
        // An entry whose allOptions is null or empty counts as a miss, so it triggers another
        // load.
        if (cachedFilter != null && !cachedFilter.allOptions.isNullOrEmpty()) {
            return cachedFilter
        }
        SquareFeedFilterModel(success = {
            filterCache[language] = this
            cacheKey().put(filterCache.toJson2(), cacheKey())
        }).load()
        // Reads the whole persisted map. Unparsable JSON becomes null through runCatching.
        val cacheString = cacheKey().get("", cacheKey())
        val cachedFilters = if (cacheString != null) {
            runCatching {
                gsonFor(true).fromJson<HashMap<String, SquareFeedFilterResponse>>(
                    cacheString, object: TypeToken<HashMap<String, SquareFeedFilterResponse>>() {}.type)
            }.getOrNull()
        } else {
            null
        }
        // Falls back to a new empty SquareFeedFilterResponse when nothing is stored for this
        // account name.
        return cachedFilters?.get(language).orElse(
            SquareFeedFilterResponse()
        )
    }
}
