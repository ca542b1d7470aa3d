/*
 * Fills a feed row with one card per collected news entry, inflating the cards in code and adding
 * them to newsLayout each time bindNewsList runs. Each card has two click targets: its name area
 * opens the collection's own news fragment, and the rest of the card opens the article through
 * openNews. openNews first records the view with NewsUploadViewModel and sends a page-click
 * report, then passes the article's fields to NewsJumpUtils. Any error while building cards is
 * printed and dropped, so the row keeps whatever cards were added before it.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.NewsJumpUtils
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.FragmentJump
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemCollGroupChildBinding
import com.talvidor.dynamicmodule.databinding.ItemCollGroupLayoutBinding
import com.talvidor.dynamicmodule.ui.newslistv2.fragment.FeedCollGroupNewsFragmentLauncher
import com.talvidor.newsV2Home.model.NewsFeed
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.viewModel.NewsUploadViewModel
import com.talvidor.postItem.player.RetryListener

/**
 * Description: 新闻列表中按合集展示的新闻横向列表
 */
open class CollGroupNewsHolder(
    val context: Context,
) : BaseViewHolder(context.inflateView(R.layout.item_coll_group_layout)),
    RetryListener {

    val binding: ItemCollGroupLayoutBinding by lazy {
        ItemCollGroupLayoutBinding.bind(itemView)
    }

    /**
     * Only NewsFeed items produce cards; any other NewsItem2 leaves the container as it was,
     * including cards from an earlier binding.
     */
    fun bindNewsList(data: NewsItem2) {
        try {
            if (data is NewsFeed) {
                // Holders are reused, so old cards are removed first; without this, every rebind
                // would append another full set.
                binding.newsLayout.removeAllViews()
                // A null newsList leaves the container empty.
                data.newsList?.forEach { collectedNews ->
                    val item = ItemCollGroupChildBinding.inflate(LayoutInflater.from(context))
                    item.name.text = collectedNews.collName
                    item.time.text = collectedNews.news?.pubDate
                    item.content.text = collectedNews.news?.title
                    // The image view is shown only when mainPic is neither null nor empty;
                    // otherwise it is collapsed with GONE.
                    if (collectedNews.news?.mainPic.isNullOrEmpty().not()) {
                        item.icon.visibility = View.VISIBLE
                        ImageLoader.withContext(context).loadUrl(collectedNews.news?.mainPic).placeholder(18.dpToPx()).into(item.icon)
                    } else {
                        item.icon.visibility = View.GONE
                    }
                    // Tapping the name area opens the collection's news fragment with its collId
                    // and collName.
                    item.nameLayout.setOnClickNotDoubleListener {
                        FragmentJump.jumpToFragment(context, null, FeedCollGroupNewsFragmentLauncher.newInstance(collectedNews.collId, collectedNews.collName)) }
                    item.root.setOnClickNotDoubleListener {
                        collectedNews.news?.let { news ->  openNews(news) }
                    }
                    // Each card is 205 by 88 dp, with a 12 dp start margin and 12 dp padding on
                    // all sides, leaving 181 by 64 dp for its content.
                    val itemLayoutParams = LinearLayout.LayoutParams(205.dpToPx(), 88.dpToPx())
                    itemLayoutParams.marginStart = 12.dpToPx()
                    item.root.setPadding(12.dpToPx(),12.dpToPx(),12.dpToPx(),12.dpToPx())
                    item.root.layoutParams = itemLayoutParams
                    binding.newsLayout.addView(item.root)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    override fun onRetry() {

    }

    /**
     * Recording and reporting happen before the null checks below, so an article missing its id,
     * URL or title is still counted even though it is not opened.
     */
    private fun openNews(newsItem2: NewsItem2) {
        recordNewsView(newsItem2)
        TalvidorReportManager.reportPageClick(
            "community_topnews",
            SuperBaseActivity.lastPageName,
            "clickseriesnews",
            ReportParams.from("news_id", newsItem2.id).addKeyMap("news_type", newsItem2.label).create()
        )
        NewsJumpUtils.openNews(
            context,
            newsItem2.siteType,
            newsItem2.id ?: return,
            newsItem2.addSuffixUrl ?: return,
            newsItem2.title ?: return,
            null,
            newsItem2.sourceName,
            newsItem2.collectSource,
            null,
            null,
            null,
            null,
            true,
        )

    }

    /**
     * Uploads only when the article has an id and the context leads to a FragmentActivity with
     * this view model; otherwise nothing is sent.
     */
    private fun recordNewsView(newsItem2: NewsItem2) {
        newsItem2.id?.let {
            context.findFragmentActivity()?.getViewModel<NewsUploadViewModel>()?.uploadNews(it)
        }
    }
}
