/*
 * Shows a warning toast when a request that carries secAccountId goes to a host that does not
 * match the account's broker. The broker id of the account found for that id selects a required
 * host substring. Paths containing api/wealth/v1 use the wealth map, and all other paths use the
 * trade map. The check reports only through toasts and returns nothing.
 */
package com.talvidor.library.trade.util

import android.text.TextUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import okhttp3.HttpUrl

object TradeHostChecker {

    /**
     * brokerId to a substring that httpUrl.host must contain. A broker id missing from this map
     * skips the check.
     */
    private val tradeHostKeys = hashMapOf(
        8 to "ustrade",
        80 to "ustrade",
        11 to "ustrade",
        9 to "hktrade",
        6 to "sgtrade",
    )

    /**
     * Uses the same broker-id keys as the trade map, but for wealth endpoints. A broker id missing
     * from this map also skips the check.
     */
    private val wealthHostKeys = hashMapOf(
        8 to "uswm",
        80 to "uswm",
        11 to "uswm",
        80 to "uswm",
        9 to "hkwm",
        6 to "sgwm",
    )


    fun checkHost(httpUrl: HttpUrl) {

        //region 白名单中的接口跳过校验
        if (BaseApplication.instance.isGlobalRegion()) {
            val urlString = httpUrl.toString()
            if (whitelistPaths.any { urlString.contains(it) }) {
                return
            }
        }
        //endregion
        //只拦截 加了证券账号id的参数的请求
        if (!httpUrl.queryParameterNames.contains("secAccountId")) return


        //如果证券账号id为null或者空，提示错误
        val secAccountIdValue = httpUrl.queryParameter("secAccountId")
        // A parameter that is present but empty, or has no value, shows the warning and stops.
        if (TextUtils.isEmpty(secAccountIdValue)) {
            ToastHelper.showToast("trade host error !!!! ${httpUrl.toUrl()}")
            return
        }
        // A non-numeric value shows the warning and ends the check.
        val secAccountId = secAccountIdValue?.toLongOrNull()
        if (secAccountId == null) {
            ToastHelper.showToast("trade host error !!!! ${httpUrl.toUrl()}")
            return
        }
        val accountInfo =
            TradeAccountDataManager.getInstance().getAccountBySecId(secAccountId) ?: return
        if (httpUrl.encodedPath.contains("api/wealth/v1")) {
            wealthHostKeys[accountInfo.brokerId]?.let {
                // For example, broker 9 on a wealth path needs "hkwm" in the host. A host
                // containing only "hktrade" therefore shows the toast.
                if (!httpUrl.host.contains(it))
                    ToastHelper.showToast("trade host error !!!! ${httpUrl.toUrl()}")
            }
        } else {
            tradeHostKeys[accountInfo.brokerId]?.let {
                if (!httpUrl.host.contains(it))
                    ToastHelper.showToast("trade host error !!!! ${httpUrl.toUrl()}")
            }
        }
    }
}
