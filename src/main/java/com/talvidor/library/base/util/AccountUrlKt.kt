/*
 * Rewrites the query parameters of an account URL according to the app's region. resolveAccountUrl
 * returns null or empty input unchanged, sends JP URLs to applyMasterAccountParams and AU or ZA
 * URLs to applyFallbackAccountParams, and leaves other regions untouched. Both helpers read
 * parameters through WebViewUrlUtils and look accounts up in TradeAccountDataManager. They rebuild
 * the URL one parameter at a time, so each step reads the result of the step before it.
 */
@file:JvmName("AccountUrlKt")

package com.talvidor.library.base.util

import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.SubAccountInfo

fun String?.resolveAccountUrl(): String? {
    // Null and empty strings return here, so both private helpers only ever get a non-empty URL.
    if (this.isNullOrEmpty()) return this

    var resolvedUrl = this

    // JP is tested first, so a region flagged as both JP and AU still takes the JP path.
    when {
        // JP 区域：处理 secAccountId 映射
        BaseApplication.instance.isJpRegion() -> {
            resolvedUrl = applyMasterAccountParams(resolvedUrl)
        }
        // AU 区域或 ZA 区域：brokerId 转为 13 并补齐参数
        BaseApplication.instance.isAuRegion() || BaseApplication.instance.isZaRegion() -> {
            resolvedUrl = applyFallbackAccountParams(resolvedUrl)
        }
    }

    return resolvedUrl
}

/**
 * JP 区域：如果 secAccountId 对应本地 SubAccountInfo，则替换 secAccountId 为其 masterSecAccountId，并设置 accountType
 */
private fun applyMasterAccountParams(url: String): String {
    var result = url

    val secAccountIdString = WebViewUrlUtils.getQueryParam(result, "secAccountId")
    // A missing or non-numeric secAccountId gives null, so no lookup happens and the sub-account
    // block is skipped.
    val accountInfo = secAccountIdString
        ?.toLongOrNull()
        ?.let { TradeAccountDataManager.getInstance().getAccountBySecId(it) }

    // Only a SubAccountInfo triggers the rewrite, and a plain AccountInfo found for the same id
    // leaves secAccountId as it is.
    val subAccountInfo = accountInfo as? SubAccountInfo
    if (subAccountInfo != null) {
        result = WebViewUrlUtils.replaceOrAppendParam(
            WebViewUrlUtils.removeParam(result, "secAccountId", secAccountIdString),
            "secAccountId",
            subAccountInfo.masterSecAccountId.toString()
        )
        // Only the first account type is used, and a null or empty list adds no accountType.
        val accountType = subAccountInfo.accountTypes?.getOrNull(0)
        if (accountType != null) {
            result = WebViewUrlUtils.appendParam(result, "accountType", accountType)
        }
    }

    val brokerIdString = WebViewUrlUtils.getQueryParam(result, "brokerId")
    // A missing or non-numeric brokerId becomes 0 and is then tested against the AU broker set
    // like any other value.
    val brokerId = brokerIdString?.toIntOrNull().orElse(0)
    // Broker ids in the AU set are written back as 12, with the old value removed first.
    if (TradeHelper.isAuBrokerIdSet(brokerId)) {
        result = WebViewUrlUtils.appendParam(
            WebViewUrlUtils.removeParam(result, "brokerId", brokerIdString),
            "brokerId",
            12
        )
    }

    // Same rewrite for initBrokerId, read from the URL as already updated above.
    val initBrokerIdString = WebViewUrlUtils.getQueryParam(result, "initBrokerId")
    val initBrokerId = initBrokerIdString?.toIntOrNull().orElse(0)
    if (TradeHelper.isAuBrokerIdSet(initBrokerId)) {
        result = WebViewUrlUtils.appendParam(
            WebViewUrlUtils.removeParam(result, "initBrokerId", initBrokerIdString),
            "initBrokerId",
            12
        )
    }

    return result
}

/**
 * AU 或 ZA 区域：brokerId、initBrokerId 属于 13 组时改为 13；
 * 再根据解析到的 AccountInfo 补齐 brokerId、secAccountId、customerType
 */
private fun applyFallbackAccountParams(url: String): String {
    var result = url
    // Holds the first account found, looked up by brokerId, then by initBrokerId, then by
    // secAccountId; each later lookup runs only while this is still null.
    var foundAccountInfo: AccountInfo? = null

    val brokerIdString = WebViewUrlUtils.getQueryParam(result, "brokerId")
    val brokerId = brokerIdString?.toIntOrNull().orElse(0)
    // A group-13 brokerId is normalized to 13, but the account lookup uses the original id read
    // before the rewrite.
    if (TradeHelper.isBrokerGroup13Id(brokerId)) {
        result = WebViewUrlUtils.appendParam(
            WebViewUrlUtils.removeParam(result, "brokerId", brokerIdString),
            "brokerId",
            13
        )
        foundAccountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
    }

    val initBrokerIdString = WebViewUrlUtils.getQueryParam(result, "initBrokerId")
    val initBrokerId = initBrokerIdString?.toIntOrNull().orElse(0)
    if (TradeHelper.isBrokerGroup13Id(initBrokerId)) {
        result = WebViewUrlUtils.appendParam(
            WebViewUrlUtils.removeParam(result, "initBrokerId", initBrokerIdString),
            "initBrokerId",
            13
        )
        if (foundAccountInfo == null) {
            foundAccountInfo = TradeAccountDataManager.getInstance().getAccountByBrokerId(initBrokerId)
        }
    }

    val secAccountIdString = WebViewUrlUtils.getQueryParam(result, "secAccountId")
    // A missing or non-numeric secAccountId is looked up as 0L.
    val secAccountId = secAccountIdString?.toLongOrNull().orElse(0L)
    if (foundAccountInfo == null) {
        foundAccountInfo = TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId)
    }

    // 使用最终确定的 AccountInfo 补齐其他参数
    val finalAi = foundAccountInfo
    if (finalAi != null) {
        // brokerId
        if (brokerIdString == null) {
            result = WebViewUrlUtils.appendParam(result, "brokerId", 13)
        }
        // secAccountId
        if (secAccountIdString == null && finalAi.isActive()) {
            result = WebViewUrlUtils.replaceOrAppendParam(result, "secAccountId", finalAi.secAccountId.toString())
        }
        // customerType
        result = WebViewUrlUtils.appendParam(
            result,
            "customerType",
            finalAi.customerType ?: ""
        )
    }

    return result
}
