/*
 * Holds replacement strings for the current locale, keyed by resource name, in an observable map
 * that is also saved as JSON under a per-locale preference key. Both putResources and getRes first
 * call refreshLocaleCache. When the locale has changed, that call empties the map and loads the
 * saved JSON for the new locale, so locales never mix. getRes returns null unless
 * LanguageSettings.isChangeActive is true.
 */
package com.talvidor.core.framework.resources.model

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.resources.language.LanguageSettings
import com.talvidor.core.framework.resources.language.checkLocaleChanged
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * 负责对字符串资源进行切换
 */
class WBLocalChangedModel : AppViewModel<Int>() {

    /**
     * Starts null, so the first refresh always counts as a change and loads the saved map.
     */
    private var currentLocale: Locale? = null
    private val resCache = ObservableData<ConcurrentHashMap<String, String>>(ConcurrentHashMap())

    private fun buildCacheKey(): String {
        // For example, Japanese in Japan gives "res_translation_ja_JP".
        return "res_translation_${currentLocale?.language ?: ""}_${currentLocale?.country ?: ""}"
    }

    fun putResources(vararg res: Pair<String, String>) {
        res.forEach { item ->
            if (item.first.isNotEmpty()) {
                // Refreshing before the write makes the entry go into the map and key of the
                // current locale.
                refreshLocaleCache()
                val newValMap = resCache.value.orElse(ConcurrentHashMap())
                newValMap[item.first] = item.second
                if (newValMap.isNotEmpty()) {
                    // The whole map is serialized and saved again for each entry.
                    buildCacheKey().put(newValMap.toJson2(), "res_string_save_file")
                }
                resCache.value = newValMap
            }
        }
    }

    fun getRes(resKey: String): Pair<String, String>? {
        if (!LanguageSettings.isChangeActive()) {
            return null
        }
        refreshLocaleCache()
        val data = resCache.value?.get(resKey)
        return data?.let { resKey to it }
    }

    private fun refreshLocaleCache() {
        try {
            // With no application instance, nothing is checked and the map stays as it is.
            if (BaseApplication.instance == null) {
                return
            }
            checkLocaleChanged(currentLocale) { newLocale ->
                //需要重新加载资源拼接的key就不一样了，所以需要先清空当前状态里的所有翻译资源
                currentLocale = newLocale
                // Cleared in place, because the saved data for the new locale sits under a
                // different key.
                resCache.value?.clear()
                // Stored JSON that fails to parse gives an empty map, so the cache stays empty.
                buildCacheKey().get("", "res_string_save_file")?.let { json ->
                    val locHashMap = runCatching {
                        gsonFor(true).fromJson<Map<String, String>>(
                            json,
                            object : TypeToken<Map<String, String>>() {}.type
                        )
                    }.getOrNull() ?: emptyMap()
                    resCache.value = resCache.value.orElse(ConcurrentHashMap()).apply {
                        putAll(locHashMap)
                    }
                }
            }
        } catch (exception: Exception) {
        }
    }

}
