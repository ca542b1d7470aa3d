/*
 * Shows NewsFlashItem rows inflated from item_time_news_list_v7 and opens the news detail page
 * when a row or its expandable text is tapped. The adapter registers itself as its own item-click
 * listener in init. Row clicks and text clicks both end in openDetail, which reports a click event
 * first and then navigates.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.commonmodule.utils.NewsJumpUtils
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.ui.newslistv2.holders.NewsFlashItemViewHolder
import com.talvidor.dynamicmodule.ui.newslistv2.viewModel.NewsFlashItem
import java.util.ArrayList

class NewsFlashAdapter :
    BaseQuickAdapter<NewsFlashItem, NewsFlashItemViewHolder>(R.layout.item_time_news_list_v7, ArrayList()),
    OnItemClickListener {
    init {
        setOnItemClickListener(this)
    }

    override fun convert(holder: NewsFlashItemViewHolder, item: NewsFlashItem) {
        holder.bindData(item)
        // The expandable text gets its own debounced listener so taps on it also open the detail
        // page. It is set again on every bind, which replaces the listener left from the holder's
        // previous item.
        holder.getView<View>(R.id.expandable_text).setOnClickNotDoubleListener { openDetail(item) }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openDetail(data[position])
    }

    /**
     * The report is sent even when nothing opens. If id is null, the let block is skipped. If
     * toUrl gives null, the elvis returns from openDetail before openNews runs.
     */
    private fun openDetail(item: NewsFlashItem) {
        TalvidorReportManager.reportPageWithExtra(
            "newsletter_detail",
            "click",
            ReportParams.from("news_id", item.id)
        )
        item.id?.let { id ->
            val newsUrl = CommunityUrl.NEWS_DETAIL.toUrl(id)
            NewsJumpUtils.openNews(
                context = context,
                countryId = 0,
                newsId = id,
                detailUrl = newsUrl ?: return,
                title = item.title,
                summary = item.summary,
                sourcesName = item.sourceName,
                sourceType = item.collectSource,
                currentInstrumentId = "1",
                currentTickerType = "2008"
            )
        }
    }
}
