/*
 * Maps each constant to a relative path and prefixes one fixed host.
 */
package com.talvidor.commonmodule.webview.url

enum class ZaUrlPath(private val path: String) {
    PTP_ZA_FAQ("help/faq/181?hl=en"),
    ;

    fun wbUrl(): String {
        return "https://www.broker-za.example/$path"
    }
}
