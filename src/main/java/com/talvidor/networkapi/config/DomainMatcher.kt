/*
 * Decides, behind a global switch, whether a URL qualifies for IP replacement.
 */
package com.talvidor.networkapi.config

/**
 * 域名匹配的策略
 * 特殊域名：需要替换为 IP 请求的域名
 * 特征：列表为空时，全部走域名
 */
object DomainMatcher {
    private var enabled = false
    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    /**
     * 域名是否满足替换的条件的 IP
     */
    @JvmStatic
    fun matchesDomain(url: String?): Boolean {
        // When disabled this returns false. When enabled, a null URL counts as empty and matches,
        // while a URL containing "data." or "httpdns." does not.
        if (enabled) {
            val subDomain = arrayOf("data.", "httpdns.")
            // 不包含任何特殊子域名时才替换
            return subDomain.none { (url ?: "").contains(it) }
        }
        return false
    }
}
