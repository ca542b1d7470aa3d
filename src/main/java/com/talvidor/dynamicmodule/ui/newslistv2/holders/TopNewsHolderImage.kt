/*
 * Binds a news row that can show a main picture. refresh fills the related tickers and the news
 * view, shows and loads the picture only for view type 802, sets the divider, and installs a click
 * listener that filters double taps. A tap runs dispatchNewsClick, which marks the news as viewed
 * through the activity's NewsUploadViewModel. It then sends either a series-page or a top-news
 * click report, chosen by isCollGroup, and opens the article in a custom tab.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemNewsLayoutImageBinding
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.viewModel.NewsUploadViewModel
import com.talvidor.postItem.player.RetryListener

class TopNewsHolderImage(private val context: Context) :
    BaseViewHolder(context.inflateView(R.layout.item_news_layout_image)), RetryListener {

    /**
     * The binding is created from itemView on first access and reused for every later refresh of
     * this holder.
     */
    private val bindingLazy: Lazy<ItemNewsLayoutImageBinding> = lazy { ItemNewsLayoutImageBinding.bind(itemView) }
    val binding: ItemNewsLayoutImageBinding
        get() = bindingLazy.value

    private var tickerNews: TickerNewsInfo? = null

    fun refresh(data: NewsItem2, hideLine: Boolean? = false, isCollGroup: Boolean) {
        try {
            binding.relTickersLayout.setData(data.relTickers)
            binding.newsView.bindData(data)
            // Any other view type hides the image with GONE, so the text takes the freed space
            // instead of leaving a blank area.
            if (data.viewType == 802) {
                binding.newsIv.visibility = View.VISIBLE
                ImageLoader.withContext(context)
                    .loadUrl(data.mainPic)
                    .placeholderDrawable(ThemeUtils.resolveThemeDrawable(context, com.talvidor.resource.R.attr.image_load_default_bg))
                    .into(binding.newsIv)
            } else {
                binding.newsIv.visibility = View.GONE
            }
            // A null hideLine counts as false, so the divider stays visible; INVISIBLE keeps the
            // divider's space in the layout.
            binding.line.visibility = if (hideLine.orFalse()) View.INVISIBLE else View.VISIBLE
            // The listener is replaced on each refresh so that it captures the current data and
            // isCollGroup when a recycled holder gets a new item.
            binding.root.setOnClickNotDoubleListener {
                dispatchNewsClick(data, isCollGroup)
            }
        } catch (ex: Throwable) {
            ex.printStackTrace()
        }
    }

    /**
     * Opens tickerNews through openNewsItem with the default "topnews" label, and does nothing
     * while tickerNews is null.
     */
    override fun onRetry() {
        tickerNews?.let { news ->
            news.openNewsItem(itemView)
        }
    }

    
    private fun dispatchNewsClick(data: NewsItem2, isCollGroup: Boolean) {
        // The viewed mark and the click report run before the null checks below, so both happen
        // even when the article cannot be opened.
        markNewsViewed(data)
        if (isCollGroup) {
            TalvidorReportManager.reportShareDefault(
                "seriesnewspage",
                SuperBaseActivity.lastPageName,
                "clicknews"
            )
        } else {
            val params = ReportParams.from("news_id", data.id)
                .addKeyMap("news_type", data.label)
                .create()
            TalvidorReportManager.reportPageClick(
                "community_topnews",
                SuperBaseActivity.lastPageName,
                "clicknews",
                params
            )
        }
        val siteType = data.siteType
        // A missing id, URL or title ends the click without opening anything, while siteType,
        // source and collect source are passed on unchecked.
        val id = data.id ?: return
        val url = data.addSuffixUrl ?: return
        val title = data.title ?: return
        val newsSource = data.sourceName
        val collect = data.collectSource
        // 打开要查看的新闻
        context.openNews(siteType, id, url, title, source = newsSource, collectSource = collect, useCustomTab = true)
    }

    private fun markNewsViewed(data: NewsItem2) {
        data.id?.let {
            // The ViewModel is looked up from the hosting activity on each click. Without a
            // FragmentActivity or without an id, nothing is uploaded.
            val viewModel = context.findFragmentActivity()?.getViewModel(NewsUploadViewModel::class.java, "", null)
            viewModel?.uploadNews(it)
        }
    }
}
