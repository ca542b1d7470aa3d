/*
 * Builds help center URLs from a target held in memory, appending the given pairs as query
 * parameters. When the held URL isn't an http(s) URL, it starts a refresh that caches and stores
 * the target. In the meantime it returns either the stored URL or an empty string.
 */
package com.talvidor.commonmodule.feedback.model

import android.webkit.URLUtil
import com.talvidor.commonmodule.feedback.network.model.HelpCenterTarget
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.datastore.putStoreValue
import kotlinx.coroutines.runBlocking

object FeedBackUrlHelper {

private var cachedConfig: HelpCenterTarget? = null

fun setCachedConfig(config: HelpCenterTarget?) {
    cachedConfig = config
}

fun buildUrl(shouldRefresh: Boolean, vararg params: Pair<String, Any>): String {
    val url = cachedConfig?.url.orEmpty()
    if (URLUtil.isNetworkUrl(url)) {
        // Values are joined unencoded. For example, ("a" to 1, "b" to "x") gives "a=1&b=x", which
        // is appended after "&" if the URL already has a query.
        val parameters = params.joinToString("&") { "${it.first}=${it.second}" }
        return "$url${if (url.contains("?")) "&" else "?"}$parameters"
    } else {
        ConfigHelpCenterTargetModel({
            setCachedConfig(it)
            it?.let { putStoreValue("key_config_help", it, "appConfig") }
        }).refresh()
        // The stored URL is returned without the parameters. With shouldRefresh true, an empty
        // string is returned straight away.
        if (!shouldRefresh) {
            // Fall back to the help center target stored in the app config
            val defaultTarget = HelpCenterTarget()
            val target = runBlocking {
                try {
                    PreferenceStoreRegistry.getStore("appConfig").get("key_config_help", HelpCenterTarget::class.java, defaultTarget) { } ?: defaultTarget
                } catch (e: Exception) {
                    e.printStackTrace()
                    defaultTarget
                }
            }
            return target.url.orEmpty()
        }
        return ""
    }
}
}
