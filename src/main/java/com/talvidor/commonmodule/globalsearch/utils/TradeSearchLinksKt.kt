/*
 * Builds deep links and web URLs for trade screens reached from search, and navigates to them.
 * Every trade link carries the broker id from getBrokerId, which asks TradeService for a limit
 * based on the logged-in session's region. Pages served by TradeService go through
 * runAfterTradeCheck, which navigates only after the trade callback reports success.
 */
package com.talvidor.commonmodule.globalsearch.utils

import android.content.Context
import android.text.TextUtils
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.webview.analytics.WebViewUrlUtils
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.toJson2
import java.net.URLEncoder

fun buildPointsMallUrl(): String {
    val webUrl = AccountWebUrl.POINTS_MALL.toWbAppUrl()
    val param = mapOf(
        "silent" to true,
        "hideNav" to true,
        "supportTheme" to true
    )
    // The config map is serialized to JSON and URL-encoded so it travels as a single __app_cfg__
    // query value.
    val url = WebViewUrlUtils.appendParam(
        webUrl,
        "__app_cfg__", URLEncoder.encode(param.toJson2(), "UTF-8")
    )
    return ActionCollection.getCommonWebviewActivityUrl(url, "")
}


fun getTransfersUrl(): String = "talvidor://talvidor/home/trade?broker_id=${getBrokerId()}&tab=transfers"
fun getHistoryUrl(): String = "talvidor://talvidor/home/trade?broker_id=${getBrokerId()}&tab=history"
fun getDocumentUrl(): String = "talvidor://talvidor/home/trade?broker_id=${getBrokerId()}&tab=document"

fun openOrders(ctx: Context) {
    RouteRegistry.navigate(ctx, "talvidor://talvidor/search/homeTrade?brokerId=${getBrokerId()}&tab=order", "")
}

fun openTransfers(ctx: Context) {
    RouteRegistry.navigate(ctx, "talvidor://talvidor/search/homeTrade?brokerId=${getBrokerId()}&tab=transfers", "")
}

fun openHistory(ctx: Context, type: String = "") {
    // A non-empty type appends history_type, so type "stock" gives
    // ...&tab=history&history_type=stock. An empty type leaves the history link unchanged.
    RouteRegistry.navigate(ctx, "talvidor://talvidor/search/homeTrade?brokerId=${getBrokerId()}&tab=history" + if (TextUtils.isEmpty(type)) "" else "&history_type=$type", "")
}

fun openDocuments(ctx: Context) {
    RouteRegistry.navigate(ctx, "talvidor://talvidor/search/homeTrade?brokerId=${getBrokerId()}&tab=document", "")
}

fun openTradeNoticePage(ctx: Context) {
    runAfterTradeCheck(ctx) {
        getService(TradeService::class.java)?.openTradeNotice(ctx, getBrokerId())
    }
}

fun openTradeDetailPage(ctx: Context) {
    runAfterTradeCheck(ctx) {
        getService(TradeService::class.java)?.openTradeDetail(ctx, getBrokerId())
    }
}

fun openTradeDocsPage(ctx: Context) {
    runAfterTradeCheck(ctx) {
        getService(TradeService::class.java)?.openTradeDocsWithType(it, getBrokerId())
    }
}

/**
 * Nothing happens if TradeService is unavailable or the callback fails. dealJump receives the
 * caller's original ctx.
 */
fun runAfterTradeCheck(ctx: Context, dealJump: (context:Context) -> Unit) {
    getService(TradeService::class.java)?.apply {
        bindTradeCallback(ctx, false, false, object : TradeCallback {
            override fun onSuccess() {
                dealJump.invoke(ctx)
            }

            override fun onFailure() {

            }
        })
    }
}

fun getBrokerId(): Int {
    val session = getService(LoginService::class.java)?.session
    if (session != null) {
        getService(TradeService::class.java)?.let {
            // a region id that is not a number falls back to region 6
            val regionId = kotlin.runCatching { session.regionId.toInt() }.getOrNull()
            val b = it.getTradeLimit(regionId ?: 6)
            // A null limit from TradeService falls through to the default below instead of being
            // returned.
            if (b != null) return b
        }
    }
    // Used when there is no session, no TradeService, or no trade limit for the region.
    return 8;
}

fun getAppVersionCode(): Int {
    val context = BaseApplication.instance.applicationContext;
    // Reads the package info of the running app's own package.
    return context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
