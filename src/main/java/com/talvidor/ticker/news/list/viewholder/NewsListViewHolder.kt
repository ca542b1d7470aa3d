/*
 * Renders a news list row that has a picture, reusing the no-picture holder's click handling and
 * tracking. The parent constructor calls initBinding, and this override binds the picture layout
 * into its own field. The parent's own binding therefore stays null, so the parent's bind skips
 * filling the row and this class fills the tickers, text and image itself.
 */
package com.talvidor.ticker.news.list.viewholder

import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.AdapterTickerNewsListBinding
import com.talvidor.ticker.news.model.item.NewsItem2

class NewsListViewHolder(parent: ViewGroup?, tickerKey: TickerKey) :
    NewsNoPicViewHolder(parent, tickerKey, R.layout.adapter_ticker_news_list) {
    private var binding: AdapterTickerNewsListBinding? = null

    override fun initBinding() {
        binding = AdapterTickerNewsListBinding.bind(itemView).apply {
            // Same two title lines as the no-picture row, but with false as the second argument.
            newsView.setTitleLines(2, false)
        }
    }

    override fun bind(item: NewsItem2?) {
        // The parent returns early for a null id without a click listener, but here only a null
        // item stops filling.
        super.bind(item)
        if (item == null) {
            return
        }
        binding?.let {
            it.relTickersLayout.setData(item.relTickers)
            it.newsView.setData(item)
            val context = itemContext
            // Shows the theme's default image background while mainPic loads.
            ImageLoader.withContext(context)
                .loadUrl(item.mainPic)
                .placeholderDrawable(
                    ThemeUtils.resolveThemeDrawable(itemContext, com.talvidor.resource.R.attr.image_load_default_bg)
                )
                .into(it.newsIv)
        }

    }
}
