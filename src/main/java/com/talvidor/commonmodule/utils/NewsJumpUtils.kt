package com.talvidor.commonmodule.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.resource.R

/**
 * 资讯\新闻\观点 跳转
 */
fun Context.openNews(
    openType: Int,
    newsId: String,
    newsUrl: String,
    newsTitle: String,
    newsContent: String = "",
    source: String? = null,
    collectSource: String? = null,
    tickerId: String? = null,
    keySymbol: String? = null,
    labelId: String? = null,
    whereFrom: String? = null,
    useCustomTab: Boolean = false,
) {

    // Any failure here, such as no activity able to handle the intent, is swallowed so the
    // JumpRouter path below still runs.
    try {
        if (newsUrl.startsWith("http://") || (getService(PreferenceService::class.java)?.isVisible == true)) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(newsUrl)))
            return
        } else {
            if (openType == 1 && newsUrl.isNotEmpty() && useCustomTab) {
                openInCustomTab(newsUrl)
                return
            }
        }
    } catch (e: Throwable) {
        //不打印
    }

    // openType 1 uses the alternate detail action with flag "1"; any other value uses
    // newsDetailUrl with "0" plus a map of extra values.
    if (openType == 1) {
        jumpToNewsDetail(this, newsId, newsUrl, newsTitle, newsContent)
    } else {
        jumpToNewsDetailWithMap(
            this,
            newsId,
            newsUrl,
            newsTitle,
            newsContent,
            source,
            collectSource,
            tickerId,
            keySymbol,
            labelId,
            whereFrom
        )
    }
}

private fun jumpToNewsDetail(
    context: Context,
    newsId: String,
    newsUrl: String,
    newsTitle: String,
    newsContent: String,
) {
    JumpRouter.jump(
        context,
        ActionCollection.newsDetailUrlAlt(newsId, newsUrl, newsTitle, newsContent, "1"),
    )
}

private fun jumpToNewsDetailWithMap(
    context: Context,
    newsId: String,
    newsUrl: String,
    newsTitle: String,
    newsContent: String,
    source: String?,
    collectSource: String?,
    tickerId: String?,
    keySymbol: String?,
    labelId: String?,
    whereFrom: String?,
) {
    val url = ActionCollection.newsDetailUrl(newsId, newsUrl, newsTitle, newsContent, "0")

    // news_Id, label_id and where_from always go in, even as null values; the four other keys are
    // added only when non-null.
    val valueMap = hashMapOf<String, String?>(
        Pair("news_Id", newsId),
        Pair("label_id", labelId),
        Pair("where_from", whereFrom)
    )
    if (source != null) valueMap["source"] = source
    if (collectSource != null) valueMap["collect_source"] = collectSource
    if (tickerId != null) valueMap["ticker_id"] = tickerId
    if (keySymbol != null) valueMap["key_symbol"] = keySymbol

    JumpRouter.jump(context, url, valueMap)
}

/**
 * 跳转链接. 先tab, 再web, 再路由
 */
fun Context.openUrl(url: String) {
    // Each step returns on success; a throw, for example when no browser is installed, moves on to
    // the next step, and a failing final step is ignored.
    try {
        openInCustomTab(url)
        return
    } catch (ignore: Throwable) {
    }

    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return
    } catch (ignore: Throwable) {
    }

    // fallback
    try {
        JumpRouter.jump(this, ActionCollection.fallbackWebUrl(url, ""))
    } catch (ignore: Throwable) {
    }
}

private fun Context.openInCustomTab(url: String) {
    // Toolbar and navigation bar both take the c101 theme attribute colour, and Instant Apps are
    // disabled for the launch.
    val customTabsIntent = CustomTabsIntent.Builder().setDefaultColorSchemeParams(
        CustomTabColorSchemeParams.Builder().setToolbarColor(R.attr.c101.resolveColor())
            .setNavigationBarColor(R.attr.c101.resolveColor()).build()
    ).setInstantAppsEnabled(false).build()
    customTabsIntent.launchUrl(this, Uri.parse(url))
}

/**
 * 资讯跳转入口（供 Java 与按参数名调用的页面使用），转到 [openNews] / [openUrl]
 */
object NewsJumpUtils {

    @JvmStatic
    @JvmOverloads
    fun openNews(
        context: Context,
        countryId: Int,
        newsId: String,
        detailUrl: String,
        title: String?,
        summary: String? = "",
        sourcesName: String? = null,
        sourceType: String? = null,
        currentInstrumentId: String? = null,
        currentTickerType: String? = null,
        labelId: String? = null,
        whereFrom: String? = null,
        needShareBack: Boolean = false,
    ) {
        // countryId is passed as openType, needShareBack as useCustomTab, sourceType as
        // collectSource, and a null title or summary becomes an empty string.
        context.openNews(
            countryId, newsId, detailUrl, title.orEmpty(), summary.orEmpty(), sourcesName, sourceType,
            currentInstrumentId, currentTickerType, labelId, whereFrom, needShareBack
        )
    }

    @JvmStatic
    fun openUrl(context: Context, url: String) {
        context.openUrl(url)
    }
}
