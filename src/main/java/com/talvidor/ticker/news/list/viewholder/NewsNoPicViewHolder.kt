/*
 * Renders a news list row without a picture and opens the article when tapped. Construction binds
 * the layout through the overridable initBinding. bind fills the related-ticker strip and news
 * view, tags the row with its item and sets a click listener via setOnClickNotDoubleListener. A
 * tap first reports the click and uploads the read event, then stores a "news_" plus id flag in
 * app settings, and then opens the article with the holder's ticker id and symbol.
 */
package com.talvidor.ticker.news.list.viewholder

import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.utils.NewsJumpUtils
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.networkapi.logging.AppSettings
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.AdapterTickerNewsListNoPicBinding
import com.talvidor.ticker.news.model.item.NewsItem2
import com.talvidor.ticker.news.viewmodel.getNewsUploadViewModel

open class NewsNoPicViewHolder : BaseItemViewHolder<NewsItem2> {
    private var binding: AdapterTickerNewsListNoPicBinding? = null
    private val tickerKey: TickerKey


    /**
     * Uses the no-picture layout; subclasses pass their own layout through the three-argument
     * constructor.
     */
    constructor(parent: ViewGroup?, tickerKey: TickerKey) : this(
        parent,
        tickerKey,
        R.layout.adapter_ticker_news_list_no_pic
    )

    constructor(
        parent: ViewGroup?,
        tickerKey: TickerKey,
        layoutId: Int
    ) : super(parent, layoutId) {
        this.tickerKey = tickerKey
        // Called from the constructor, so an override runs before the subclass's own property
        // initializers.
        initBinding()
    }

    protected open fun initBinding() {
        binding = AdapterTickerNewsListNoPicBinding.bind(itemView).apply {
            newsView.setTitleLines(2, true)
        }
    }

    override fun bind(item: NewsItem2?) {
        // Rows without an id get no tag, content or click listener, since tracking and opening
        // need the id.
        if (item == null || item.id == null) return
        itemView.isFocusable = true
        itemView.isClickable = true
        itemView.tag = item
        binding?.let {
            it.relTickersLayout.setData(item.relTickers)
            it.newsView.setData(item)
        }
        itemView.setOnClickNotDoubleListener {
            openNews(item)
        }
    }


    private fun trackNewsClick(newsItem: NewsItem2) {
        // Reporting and upload are skipped without a context or id; a null label is reported as
        // "other".
        val context = itemContext ?: return
        val newsId = newsItem.id ?: return
        TalvidorReportManager.reportPageWithExtra(
            "Stock_NewsList",
            "ClickNews",
            ReportParams.from("news_id", newsId)
                .addKeyMap("news_type", newsItem.label.orElse("other"))
        )
        context.getNewsUploadViewModel()?.uploadNews(newsId)
    }


    private fun openNews(content: NewsItem2) {
        trackNewsClick(content)
        val tickerId = tickerKey.tickerId
        val tickerSymbol = tickerKey.disSymbol
        // Written before opening, so it is stored even when a missing url or title below cancels
        // the open.
        AppSettings.getInstance().putBoolean("news_" + content.id, true)
        itemContext?.let {
            NewsJumpUtils.openNews(
                it,
                content.siteType,
                content.id ?: return,
                content.addSuffixUrl ?: return,
                content.title ?: return,
                null,
                content.sourceName,
                content.collectSource,
                tickerId,
                tickerSymbol,
                needShareBack = true
            )
        }
    }
}
