/*
 * Rewrites a web page URL so it carries an app-config JSON query value plus extra parameters. The
 * setters record flags and addParam collects pairs; build merges the flags into any existing
 * __app_cfg__ JSON, re-appends the other query parameters in their original order, then appends
 * the pairs. isSupportTheme and replaceParam read only the original URL and ignore the flags and
 * pairs.
 */
package com.talvidor.commonmodule.navigation

import android.net.Uri
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import org.json.JSONObject

class WebUrlBuilder(private val originUrl: String?) {
    /**
     * Also holds the sourcePage entry that build adds, so a second build reuses it rather than
     * reading lastPageName again.
     */
    private val params by lazy { mutableMapOf<String, String>() }

    private var hideNav = false
    private var supportTheme = false
    private var NeedPullDownRefresh = false
    private var shootShare = false
    private var statusBarIconColor: String? = null
    private var showCenterLoading: Boolean = false
    private var hideLoading = false

    fun withHideNav(hideNav: Boolean): WebUrlBuilder {
        this.hideNav = hideNav
        return this
    }

    fun withSupportTheme(supportTheme: Boolean): WebUrlBuilder {
        this.supportTheme = supportTheme
        return this
    }

    fun withShootShare(shootShare: Boolean): WebUrlBuilder {
        this.shootShare = shootShare
        return this
    }

    fun withLightStatusBar(): WebUrlBuilder {
        this.statusBarIconColor = "light"
        return this
    }

    fun withShowCenterLoading(showCenterLoading: Boolean): WebUrlBuilder {
        this.showCenterLoading = showCenterLoading
        return this
    }

    /**
     * Tells the H5 page not to draw a loading of its own (the app shows one).
     */
    fun hideLoading(): WebUrlBuilder {
        this.hideLoading = true
        return this
    }

    fun addParam(key: String, value: String): WebUrlBuilder {
        this.params.put(key, value)
        return this
    }

    fun build(): String? {
        // A null or blank URL comes back unchanged, without config or extra parameters.
        if (originUrl.isNullOrBlank()) return originUrl
        val originUri = Uri.parse(originUrl)
        var appCfgJson: JSONObject
        // Existing config is extended, not replaced; a value that is not valid JSON makes the
        // JSONObject constructor throw out of build.
        originUri.getQueryParameter("__app_cfg__").let {
            appCfgJson = if (it.isNullOrBlank()) {
                JSONObject()
            } else {
                JSONObject(it)
            }
        }
        // Flags are written only when set, so a false flag leaves any key the incoming config
        // already had, e.g. withHideNav(false) keeps an existing hideNav:true.
        if (hideNav == true) {
            appCfgJson.put("hideNav", hideNav)
        }
        if (shootShare == true) {
            appCfgJson.put("shootShare", shootShare)
        }
        if (supportTheme == true) {
            appCfgJson.put("supportTheme", supportTheme)
        }
        if (!statusBarIconColor.isNullOrBlank()) {
            appCfgJson.put("statusBarIconColor", statusBarIconColor)
        }
        if (showCenterLoading == true) {
            appCfgJson.put("showCenterLoading", showCenterLoading)
        }
        if (hideLoading) {
            appCfgJson.put("hideLoading", true)
        }
        if (NeedPullDownRefresh == true) {
            appCfgJson.put("isNeedPullDownRefresh", true)
        }

        // Names come back once each in first-seen order, so a repeated key is re-appended with
        // only its first value.
        val queryParameterNames = originUri.queryParameterNames

        val uBuilder = originUri.buildUpon().clearQuery()
        if (queryParameterNames.isNullOrEmpty()) {
            uBuilder.appendQueryParameter("__app_cfg__", appCfgJson.toString())
        } else {
            queryParameterNames.forEach { key ->
                if ("__app_cfg__" == key) {
                    uBuilder.appendQueryParameter(key, appCfgJson.toString())
                } else {
                    try {
                        uBuilder.appendQueryParameter(key, originUri.getQueryParameter(key))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            if (!queryParameterNames.contains("__app_cfg__")) {
                uBuilder.appendQueryParameter("__app_cfg__", appCfgJson.toString())
            }
        }
        val pMap = params
        // sourcePage defaults to lastPageName, or empty when that is null; pairs go after the
        // rebuilt query even when the URL already has that key, which then appears twice.
        if (!pMap.containsKey("sourcePage")) {
            addParam("sourcePage", SuperBaseActivity.lastPageName ?: "")
        }
        pMap.onEach {
            uBuilder.appendQueryParameter(it.key, it.value)
        }
        return uBuilder.build().toString()
    }

    /**
     * Reads supportTheme from the original URL's config, not the withSupportTheme flag; no config,
     * no key or any exception, invalid JSON included, gives false.
     */
    fun isSupportTheme(): Boolean {
        var supportTheme = false
        try {
            val originUri = Uri.parse(originUrl)

            var appCfgJson: JSONObject
            originUri.getQueryParameter("__app_cfg__").let {
                appCfgJson = if (it.isNullOrBlank()) {
                    JSONObject()
                } else {
                    JSONObject(it)
                }
                supportTheme = appCfgJson.optBoolean("supportTheme", false)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return supportTheme
    }

    /**
     * Swaps key's value in the original query; an absent key is not added, flags and pairs are
     * ignored, and any exception returns originUrl.
     */
    fun replaceParam(key: String, newValue: String): String? {
        try {
            val originUri = Uri.parse(originUrl)
            val queryParameterNames = originUri.queryParameterNames
            val uBuilder = originUri.buildUpon().clearQuery()
            queryParameterNames.forEach { currKey ->
                val value = if (currKey == key) newValue else originUri.getQueryParameter(currKey)
                uBuilder.appendQueryParameter(currKey, value)
            }
            return uBuilder.build().toString()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return originUrl
    }

    companion object {

    }
}
