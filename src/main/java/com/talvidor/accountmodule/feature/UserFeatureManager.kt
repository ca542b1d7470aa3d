/*
 * Caches which feature codes the current user holds, in memory per user uuid and as JSON in the
 * "feature" preferences store. start registers a login listener and triggers a refresh. Each
 * refresh fetches every FeatureCode value through UserCustomizedDisplayModel and overwrites both
 * caches. hasFeature reads memory first and falls back to the stored JSON on the first lookup for
 * a uuid.
 */
package com.talvidor.accountmodule.feature

import com.google.gson.reflect.TypeToken
import com.talvidor.accountmodule.feature.model.CustomizedDisplayItem
import com.talvidor.accountmodule.feature.model.UserCustomizedDisplayModel
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.framework.service.services.account.SimpleAuthCallbacks
import com.talvidor.core.ktx.app.cache.keyWithPrefix
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.codec.toJson2
import com.talvidor.core.ktx.prefs.get
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.shell.ErrorReporter
import com.talvidor.core.utils.AccountUtils

/**
 * 用户功能权限管理器
 * 基于 UserCustomizedDisplayModel 封装本地缓存与内存缓存
 */
object UserFeatureManager {

    private val cacheName = "feature"
    /**
     * Keyed by the current uuid, or by an empty string when there is none. An entry stays until a
     * refresh replaces it.
     */
    private val featureCache = mutableMapOf<String, List<CustomizedDisplayItem>>()

    private val refreshHandle = SimpleAuthCallbacks {
        refreshDisplayModel()
    }

    private fun userFeatureKey(): String {
        return "userFeature".keyWithPrefix()
    }

    fun start() {
        getService(LoginService::class.java)?.addLoginListener(refreshHandle)
        refreshDisplayModel()
    }

    /**
     * 判断是否拥有某个功能权限
     */
    fun hasFeature(code: FeatureCode): Boolean {
        return hasFeature(code.code)
    }

    /**
     * 判断是否拥有某个功能权限
     */
    fun hasFeature(code: String): Boolean {
        // getOrPut stores even an empty disk result, so that uuid is not read from disk again
        // until a refresh overwrites the entry.
        val token = AccountUtils.getCurrentUuid() ?: ""
        val list = featureCache.getOrPut(token) {
            readCachedFeatures()
        }
        return list.any { it.code == code }
    }

    private fun readCachedFeatures(): List<CustomizedDisplayItem> {
        // The inner runCatching turns a JSON parse failure into null, and so into an empty list
        // with no report. The outer one only catches errors from reading the preference.
        val result = kotlin.runCatching {
            val str = userFeatureKey().get("", cacheName) ?: ""
            // 解析失败时按无缓存处理
            runCatching {
                gsonFor(true).fromJson<List<CustomizedDisplayItem>>(str, FeatureListTypeToken().type)
            }.getOrNull()
        }
        ErrorReporter.report(result.exceptionOrNull())
        return result.getOrNull() ?: emptyList()
    }

    private fun refreshDisplayModel() {
        val codes = FeatureCode.values().map { it.code }

        // The callback stores the result under the uuid that is current when the result arrives,
        // and a null result is saved as an empty list in both caches.
        val model = UserCustomizedDisplayModel(codes, {
            val token = AccountUtils.getCurrentUuid() ?: ""
            featureCache[token] = it ?: emptyList()
            userFeatureKey().put((it ?: emptyList()).toJson2(), cacheName)
        })
        model.refresh()
    }

    class FeatureListTypeToken : TypeToken<List<CustomizedDisplayItem>>() {}
}
