/*
 * Handles a tap on a TickerNewsInfo: openNewsItem first reports the click through trackNewsClick,
 * then either routes jumpUrl through JumpRouter or opens suffixUrl with an ACTION_VIEW intent.
 * trackNewsClick picks a page name from the hosting fragment, sends page-click, collect and view
 * reports, and stores a per-id flag in AppSettings. Both functions catch every Throwable and only
 * print it, so no failure reaches the caller.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.disclaimer.NewsReporter
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.TopNewsFragment
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.networkapi.logging.logger

fun TickerNewsInfo.openNewsItem(itemView: View, from: String = "topnews") {
    try {
        trackNewsClick(itemView, from)
        logger("jdoe:click news item...")
        val extraData = hashMapOf<String, String>()
        extraData["news_Id"] = id ?: ""
        extraData["source"] = sourceName
        extraData["collect_source"] = collectSource
        extraData["label_id"] = from
        extraData["where_from"] = "2008"
        if (suffixUrl.startsWith("http://").not()) {
            if (getService(PreferenceService::class.java)?.isVisible().orElse(false).not()) {
                JumpRouter.jump(itemView, itemView.context, jumpUrl, extraData)
                return
            }
        }
        // If parsing fails or no activity can handle the intent, the catch falls back to the same
        // JumpRouter route with the same extra data.
        try {
            val uri = Uri.parse(suffixUrl)
            val it = Intent(Intent.ACTION_VIEW, uri)
            itemView.context.startActivity(it)
        } catch (e: Exception) {
            JumpRouter.jump(itemView, itemView.context, jumpUrl, extraData)
        }
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }
}

private fun TickerNewsInfo.trackNewsClick(view: View, from: String = "topnews") {
    try {
        // findFragment throws when the view is not attached inside a fragment, and the catch below
        // then skips every report for this click.
        val fr = view.findFragment<Fragment>()
        val topNewsPage = if (fr is TopNewsFragment) {
            "Community.Topnews"
        } else {
            "NewsListFragment"
        }
        val clickEventParam = ReportParams.from("id", id.orEmpty())
        clickEventParam.addKeyMap("url", suffixUrl)
        clickEventParam.addKeyMap("siteType", siteType)
        TalvidorReportManager.reportPageClick(topNewsPage, "click", clickEventParam)
        // 新闻点击上报
        TalvidorReportManager.reportNewsCollect(id.orEmpty() + "", "", "", collectSource, "social")
        // 上报数据
        NewsReporter.reportView(id.orEmpty(), sourceName, collectSource, from)
        // The key is "news_" followed by the id, so a null id yields the key "news_null".
        AppSettings.getInstance().putBoolean("news_$id", true)
    } catch (ex: Throwable) {
        ex.printStackTrace()
    }
}
