/*
 * Reuses the top-news layout and binding and changes only what a tap on the whole item does:
 * TopNewsHolder sends item clicks to onRetry, which here opens the item's jumpUrl and sends two
 * reports.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Context
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager

class ForYouItemViewHolder(context: Context) : TopNewsHolder(context) {

    override fun onRetry() {
        // Does nothing until bind has stored an item.
        val info = newsInfo ?: return
        JumpRouter.jump(itemView, itemView.context, info.jumpUrl)
        TalvidorReportManager.reportNewsCollect("${info.id}", "", "", info.collectSource, "watchlist")
        TalvidorReportManager.reportPageClick(
            "Community.Watchlist", "click", ReportParams.from("id", info.id).addKeyMap("url", info.suffixUrl).addKeyMap("siteType", info.siteType)
        )
    }
}
