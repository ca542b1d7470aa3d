/*
 * Maps each constant to a relative path and prefixes a host: toHkUrl always uses the production
 * host, while toUrl uses it only for environment id 0 and the staging host otherwise.
 */
package com.talvidor.commonmodule.webview.url

import com.talvidor.networkapi.config.HostConfig

enum class HkUrlPath(private val path: String) {
    PTP_HK_FAQ_EN("en/help/faq/1492?hl=en"),
    PTP_HK_FAQ_ZH("help/faq/1490?hl=zh-hant"),
    OPEN_ACCOUNT_HK_NEW("trade-status")
    ;

    fun toHkUrl(): String {
        return "https://www.broker-hk.example/$path"
    }

    fun toUrl(): String {
        return if (HostConfig.getEnvironmentId() == 0) "https://www.broker-hk.example/$path" else "https://hk.pre.broker-staging.example/$path"
    }
}
