/*
 * Shows SquareNewsInfo items as header rows with a title and a line giving the source and time,
 * and opens the news detail page when a row is tapped. The adapter registers itself in init as its
 * own item click listener, so taps on the rows that convert binds arrive at onItemClick.
 */
package com.talvidor.mainTab.header

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareNewsInfo
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemHeaderNewsLayoutBinding

class NewsHeaderAdapter :
    BaseQuickAdapter<SquareNewsInfo, BaseViewHolder>(R.layout.item_header_news_layout, ArrayList()), OnItemClickListener {
    override fun convert(holder: BaseViewHolder, item: SquareNewsInfo) {
        val binding = ItemHeaderNewsLayoutBinding.bind(holder.itemView)
        var newsTimeStr = DateUtils2.formatTime(item.newsTime)
        if (item.sourceName.isNotEmpty()) {
            // With a source name the line reads "source · time"; with an empty source it is the
            // formatted time alone.
            newsTimeStr = "${item.sourceName} · $newsTimeStr"
        }
        binding.newsTitleTv.apply {
            // The title view gets the same source and time string as its custom ellipsis, and
            // infoTv also shows it.
            customEllipsis = newsTimeStr
            text = item.title
        }
        binding.infoTv.text = newsTimeStr
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = data[position] as SquareNewsInfo
        // An item with a null id ignores the tap: nothing is reported and nothing opens.
        item.id?.let { newsId ->
            TalvidorReportManager.reportPageWithExtra(
                "Community.Streams", "ClickNewsletter",
                ReportParams.from("news_id", newsId)
            )
            // If no detail URL can be built, the method returns after the click has already been
            // reported, so nothing opens.
            val url = CommunityUrl.NEWS_DETAIL.toUrl(newsId) ?: return
            context.openNews(
                0,
                newsId,
                url,
                item.title,
                item.summary,
                item.sourceName,
                item.collectSource,
                null,
                null,
                "1",
                "2008"
            )
        }
    }

    init {
        setOnItemClickListener(this)
    }
}
