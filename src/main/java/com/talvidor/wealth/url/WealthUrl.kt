/*
 * Lists wealth web pages by relative path and turns them into absolute https URLs. toUrl joins the
 * scheme, second-level domain, host and path, fills any format placeholders from args, and passes
 * the result through toWealthUrl so the host can be swapped for the account's region. getHost and
 * getSecondDomain read environment and region singletons on every call, so URLs follow the app's
 * current state.
 */
package com.talvidor.wealth.url

import com.talvidor.core.framework.BaseApplication
import com.talvidor.commonmodule.region.RegionManager
import com.talvidor.commonmodule.webview.url.UrlHelper as WebViewDomainHelper
import com.talvidor.networkapi.config.HostConfig

/**
 * mUrl is a path appended after the host's trailing slash, and some paths carry format specifiers.
 */
enum class WealthUrl(private val mUrl: String) {
    /**
     * 首页
     */
    WEALTH_HOME("home"),
    //固定收益
    FIXED_INCOME("home/fixed-income"),
    //稳载平衡
    CORE_BALANCED("home/core-balanced"),
    //大盘成长
    LARGE_GROWTH("home/large-growth"),
    // 货币基金营销页
    MONEY_BUL("home/cash-management?currency=%S"),
    //筛选创建
    FUND_ADD_SCREENER("tab/screener/create?filterType=%s"),
    //筛选编辑
    FUND_UPDATE_SCREENER("tab/screener/update?filterId=%s"),
    //基金筛选器
    FUND_SCREENER_DETAIL("tab/screener/detail?filterId=%s"),
    //投资资讯协议签署页
    FUND_DISCLAIMER_AGREEMENT_NEW("home/protocol?tickerId=%1\$s&secAccountId=%2\$s"),
    ;

    /**
     * Any placeholders such as %s are left in the URL as literal text.
     */
    fun toUrl(): String {
        return convertToUrl().toWealthUrl()
    }

    fun toUrl(vararg args: Any?): String {
        // %S upper-cases its argument, so MONEY_BUL.toUrl("usd") gives currency=USD.
        // FUND_DISCLAIMER_AGREEMENT_NEW.toUrl(123, "A1") fills the positional slots, and
        // toWealthUrl then reads that secAccountId to choose the host.
        val url = String.format(convertToUrl(), *args)
        return url.toWealthUrl()
    }

    private fun convertToUrl(): String {
        val secondDomain = getSecondDomain()
        // All three branches build the same pattern.
        return when {
            //开发环境
            HostConfig.getEnvironmentId() == 1 -> "https://${secondDomain}${getHost()}${mUrl}"
            //测试环境
            HostConfig.isUatEnvironment() -> "https://${secondDomain}${getHost()}${mUrl}"
            //生产环境
            else -> "https://${secondDomain}${getHost()}${mUrl}"
        }
    }

    /**
     * Returns an empty string on every path, so the URL goes straight from the scheme to the host.
     */
    private fun getSecondDomain(): String {
        if (HostConfig.isKnownEnvironment()) {
            return ""
        }
        if (RegionManager.getInstance().isCnRegion) {
            return ""
        }
        if (BaseApplication.instance.isHkRegion || WebViewDomainHelper.isHkRegion()) {
            return ""
        }
        return ""
    }

    private fun getHost(): String {
        // A "/" is always appended so mUrl joins cleanly; a known environment picks the host by
        // region, and any other environment uses the internal domain.
        return (when (HostConfig.isKnownEnvironment()) {
            //公开环境
            true -> when {
                //大陆版 App
                RegionManager.getInstance().isCnRegion -> ""
                // HK applies if either the application flag or the web view helper reports it.
                BaseApplication.instance.isHkRegion || WebViewDomainHelper.isHkRegion() -> ".tradeapp-hk.example"
                else -> ".tradeapp.example"
            }
            //内部环境
            else -> ".tradeapp-internal.example"
        }) + "/"
    }
}
