/*
 * Appends a fixed URL-encoded config JSON (silent and hideNav true, supportTheme as given) as
 * __app_cfg__; a null url becomes empty, and a failed encoding gives an empty value.
 */
@file:JvmName("WebUrlParamsKt")

package com.talvidor.commonmodule.navigation

import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.core.ktx.codec.toJson2
import java.net.URLEncoder

internal fun buildAppConfigUrl(url: String?, supportTheme: Boolean): String {
    val oldTemplate = mapOf(
        "silent" to true,
        "hideNav" to true,
        "supportTheme" to supportTheme
    )
    val jsonList = runCatching { URLEncoder.encode(oldTemplate.toJson2(), "UTF-8") }.getOrNull()
    return WebViewUrlUtils.appendParam(url ?: "", "__app_cfg__", jsonList ?: "")
}
