/*
 * Rewrites a URL's host according to the region of its secAccountId query parameter. toWealthUrl
 * asks RegionService for an ApiType, falling back to WM_FUND_API, and buildHost joins the prefix
 * and suffix picked for that type and environment. Any exception during parsing or lookup is
 * logged, and the input is returned unchanged.
 */
package com.talvidor.wealth.url

import android.net.Uri

import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.core.framework.service.services.region.RegionService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.networkapi.config.HostConfig
import com.talvidor.networkapi.logging.Logger2

/**
 * 按链接中 secAccountId 所属地区替换链接的域名
 */
fun String.toWealthUrl(): String {
    try {
        val uri = Uri.parse(this)
        if (uri != null) {
            // If the service is absent or returns null, orElse supplies WM_FUND_API.
            val option = getService(RegionService::class.java)
                ?.getRegionOption(uri.getQueryParameter("secAccountId"))
                .orElse(HostConfig.ApiType.WM_FUND_API)
            // replace works on the raw string and substitutes every occurrence of the host text,
            // not only the authority part.
            return this.replace(uri.host ?: "", buildHost(option))
        }
    } catch (e: Exception) {
        Logger2.error("toWealthUrl", e)
    }
    return this
}

private fun buildHost(option: HostConfig.ApiType): String {
    // Every branch joins the same prefix and suffix, so environment differences come only from
    // those two functions.
    return when {
        HostConfig.isDevEnvironment() -> getHostPrefix(option) + getHostSuffix(option)
        HostConfig.isUatEnvironment() ->  getHostPrefix(option) +  getHostSuffix(option)
        else -> {
            getHostPrefix(option) +  getHostSuffix(option)
        }
    }
}

//获取主机的域名前缀
private fun getHostPrefix(option: HostConfig.ApiType): String {
    //已知的环境，前缀就是空字符串
    if (HostConfig.isKnownEnvironment()) {
        return ""
    }
    // Every branch here also yields an empty prefix, so the host always equals the suffix.
    return when (option) {
        HostConfig.ApiType.US_WM_FUND_API -> ""
        HostConfig.ApiType.SG_WM_FUND_API -> ""
        HostConfig.ApiType.HK_WM_FUND_API -> ""
        else -> if (RegionManager.getInstance().isCnRegion) "" else ""
    }
}

//已知的环境按账户地区取域名后缀，否则用内部域名
private fun getHostSuffix(option: HostConfig.ApiType): String {
    // In a known environment the suffix follows the type: US, and non-CN defaults, share one
    // domain, HK has its own, and SG or a CN region gets an empty suffix.
    if (HostConfig.isKnownEnvironment()) {
        return when (option) {
            HostConfig.ApiType.US_WM_FUND_API -> ".tradeapp.example"
            HostConfig.ApiType.SG_WM_FUND_API -> ""
            HostConfig.ApiType.HK_WM_FUND_API -> ".tradeapp-hk.example"
            else -> if (RegionManager.getInstance().isCnRegion) "" else ".tradeapp.example"
        }


    }
    // Any environment outside the known set gets the internal suffix, whatever the type.
    return ".tradeapp-internal.example"
}
