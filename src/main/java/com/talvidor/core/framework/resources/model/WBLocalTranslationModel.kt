/*
 * Stores translated strings keyed by resource name in an observable map, saved as JSON under a key
 * that combines the locale and the second language. refreshTranslation runs before every put and
 * lookup. It reloads when the locale changes or when the language set through
 * setTranslationLanguage differs from the one last applied. With None applied, nothing is loaded.
 * getRes returns null unless LanguageSettings.isTranslationActive is true.
 */
package com.talvidor.core.framework.resources.model

import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.framework.model.ObservableData
import com.talvidor.core.framework.resources.language.Language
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
 * 存储并负责对字符串资源进行翻译
 */
class WBLocalTranslationModel : AppViewModel<Int>() {

    /**
     * Starts null, so the first refresh always reloads.
     */
    private var currentLocale: Locale? = null

    /**
     * 外部设置的语言配置，用于设置初始配置和手动修改配置的时候使用
     */
    private var translationLanguage = LanguageSettings.getLanguage()

    /**
     * 上次加载语言使用的配置，用于比较是否需要重写加载
     */
    private var appliedLanguage: Language = Language.None

    /**
     * A ConcurrentHashMap is mutated in place by clear and putAll and then set back on the
     * observable.
     */
    private val resCache = ObservableData<ConcurrentHashMap<String, String>>(ConcurrentHashMap())

    /**
     * Only stores the language; the reload happens on the next put or lookup.
     */
    fun setTranslationLanguage(language: Language) {
        translationLanguage = language
    }

    private fun buildCacheKey(): String {
        // For example, a ja_JP locale with Russian applied gives "res_translation_ja_JP_Russian";
        // the enum name is used.
        return "res_translation_${currentLocale?.language ?: ""}_${currentLocale?.country ?: ""}_${appliedLanguage}"
    }

    fun putResources(vararg res: Pair<String, String>) {
        res.forEach { item ->
            if (item.first.isNotEmpty()) {
                // The refresh runs first so appliedLanguage and the locale are current before the
                // key is built.
                refreshTranslation()
                val newValMap = resCache.value.orElse(ConcurrentHashMap())
                newValMap[item.first] = item.second
                if (newValMap.isNotEmpty()) {
                    // The whole map is rewritten for each entry. While None is applied, puts still
                    // save under a key ending in "_None".
                    buildCacheKey().put(newValMap.toJson2(), "res_string_save_file")
                }
                resCache.value = newValMap
            }
        }
    }

    fun getRes(resKey: String): Pair<String, String>? {
        if (!LanguageSettings.isTranslationActive()) {
            return null
        }
        refreshTranslation()
        val data = resCache.value?.get(resKey)
        return data?.let { resKey to it }
    }

    private fun refreshTranslation() {
        try {
            if (BaseApplication.instance == null) {
                return
            }
            val locChangeChecked = checkLocaleChanged(currentLocale) {
                currentLocale = it
            }.orElse(true)
            // Compares the requested language with the one the cache was loaded for.
            val langChanged = appliedLanguage != translationLanguage
            val shouldRefresh = locChangeChecked || langChanged
            if (!shouldRefresh) {
                return
            }
            //需要重新加载资源拼接的key就不一样了，所以需要先清空当前状态里的所有翻译资源
            appliedLanguage = translationLanguage
            // Emptied before loading because the key for the new locale or language differs.
            resCache.value?.clear()
            // When the language is None, the cache stays empty after this refresh.
            if (translationLanguage != Language.None) {
                buildCacheKey().get("", "res_string_save_file")?.let { json ->
                    val locHashMap = runCatching {
                        gsonFor(true).fromJson<Map<String, String>>(
                            json,
                            object : TypeToken<Map<String, String>>() {}.type
                        )
                    }.getOrNull() ?: emptyMap()
                    // Saved JSON that fails to parse adds nothing.
                    val resValMap = resCache.value.orElse(ConcurrentHashMap())
                    resValMap.putAll(locHashMap)
                    resCache.value = resValMap
                }
            }
        } catch (exception: Exception) {
        }
    }
}
