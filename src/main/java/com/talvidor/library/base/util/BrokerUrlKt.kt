/*
 * Rewrites the broker parameters of a URL by region, using regex replacement on the raw string;
 * Uri is used only to read parameters. resolveBrokerUrl returns null for null or empty input, runs
 * applySubBrokerParams for JP and applySecAccountParams for AU, and returns the URL unchanged for
 * other regions.
 */
@file:JvmName("BrokerUrlKt")

package com.talvidor.library.base.util

import android.net.Uri
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper

fun resolveBrokerUrl(url: String?): String? {
    // Unlike resolveAccountUrl, an empty string comes back as null here.
    if (url.isNullOrEmpty()) return null
    var resolvedUrl = url
    if (BaseApplication.instance.isJpRegion()) {
        resolvedUrl = applySubBrokerParams(resolvedUrl)
    } else if (BaseApplication.instance.isAuRegion()) {
        resolvedUrl = applySecAccountParams(resolvedUrl)
    }
    return resolvedUrl
}


/**
 * JP 区域：解析 subBrokerId 和 subSecAccountId
 */
private fun applySubBrokerParams(url: String): String {
    var result = url

    try {
        val uri = Uri.parse(url)

        // 处理 subBrokerId -> 替换 brokerId
        uri.getQueryParameter("subBrokerId")?.let { subBrokerId ->
            result = result.replace(Regex("(brokerId=[^&]*)"), "brokerId=$subBrokerId")
        }

        // 处理 subSecAccountId -> 替换 secAccountId
        uri.getQueryParameter("subSecAccountId")?.let { subSecAccountId ->
            result = if (uri.getQueryParameter("secAccountId") != null) {
                // The lookbehind matches only a key that starts right after ? or &, so
                // subSecAccountId is not touched. For example, ?secAccountId=1&subSecAccountId=2
                // becomes ?secAccountId=2&subSecAccountId=2.
                result.replace(Regex("(?<=[?&])secAccountId=[^&]*"), "secAccountId=$subSecAccountId")
            } else {
                // With no secAccountId present, the subSecAccountId pair itself is renamed, so
                // &subSecAccountId=2 becomes &secAccountId=2.
                result.replace(Regex("(subSecAccountId=[^&]*)"), "secAccountId=$subSecAccountId")
            }
        }

    } catch (e: Exception) {
        e.printStackTrace()
        // Any failure returns the input URL, dropping changes made before it.
        return url
    }

    return result
}

/**
 * AU 区域：根据 secAccountId 查询 AccountInfo 并替换 brokerId
 */
private fun applySecAccountParams(url: String): String {
    var result = url

    try {
        val uri = Uri.parse(url)

        val secAccountAccountInfo = uri.getQueryParameter("secAccountId")?.toLongOrNull()?.let {  secAccountId ->
            TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)
        }

        // With no account for secAccountId, a group-13 brokerId plus a customerType picks the
        // first account whose customerType matches. That account's brokerId then replaces every
        // brokerId= value in the URL.
        if (secAccountAccountInfo == null) {
            val customerType = uri.getQueryParameter("customerType")
            val brokerId = uri.getQueryParameter("brokerId")?.toIntOrNull().orElse(-1)
            if (TradeHelper.isBrokerGroup13Id(brokerId) && customerType != null) {
                TradeAccountDataManager.getInstance().allAccounts?.firstOrNull {
                    TradeHelper.isBrokerGroup13Id(brokerId) &&
                    it.customerType == customerType
                }?.let { accountInfo ->
                    result = result.replace(Regex("(brokerId=[^&]*)"), "brokerId=${accountInfo.brokerId}")
                }
            }
        } else {
            // An account found by secAccountId supplies the brokerId directly.
            result = result.replace(Regex("(brokerId=[^&]*)"), "brokerId=${secAccountAccountInfo.brokerId}")
        }

    } catch (e: Exception) {
        // Unlike the JP helper, the partly rewritten result is still returned after a failure.
        e.printStackTrace()
    }

    return result
}
