/*
 * Binds a text-only news row. refresh fills the related tickers and the news view, sets the
 * divider and installs a click listener that filters double taps. A tap marks the news as viewed
 * through the activity's NewsUploadViewModel and opens the article in a custom tab. Unlike the
 * image holder, this holder sends no click report of its own.
 */
package com.talvidor.dynamicmodule.ui.newslistv2.holders

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.infoapi.beans.v2.TickerNewsInfo
import com.talvidor.commonmodule.utils.openNews
import com.talvidor.core.ktx.cast.orFalse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemNewsLayoutNoImageBinding
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.newsV2Home.viewModel.NewsUploadViewModel
import com.talvidor.postItem.player.RetryListener

class TopNewsHolderNoImage(private val context: Context) :
    BaseViewHolder(context.inflateView(R.layout.item_news_layout_no_image)), RetryListener {
    /**
     * The binding is created from itemView on first access and reused for every later refresh.
     */
    private val bindingLazy: Lazy<ItemNewsLayoutNoImageBinding> = lazy { ItemNewsLayoutNoImageBinding.bind(itemView) }
    val binding: ItemNewsLayoutNoImageBinding
        get() = bindingLazy.value

    private var tickerNews: TickerNewsInfo? = null

    fun refresh(data: NewsItem2, hideLine: Boolean? = false, isCollGroup: Boolean) {
        try {
            binding.relTickersLayout.setData(data.relTickers)
            binding.newsView.bindData(data)
            // A null hideLine counts as false, so the divider stays visible; INVISIBLE keeps its
            // space in the layout.
            binding.line.visibility = if (hideLine.orFalse()) View.INVISIBLE else View.VISIBLE
            // The listener is replaced on each refresh so that a recycled holder opens the item it
            // currently shows.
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
        markNewsViewed(data)
        val siteType = data.siteType
        // The viewed mark is already sent, but a missing id, URL or title stops the article from
        // opening.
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
            // If the context has no FragmentActivity, the lookup yields null and the upload is
            // skipped.
            val viewModel = context.findFragmentActivity()?.getViewModel(NewsUploadViewModel::class.java, "", null)
            viewModel?.uploadNews(it)
        }
    }
}
