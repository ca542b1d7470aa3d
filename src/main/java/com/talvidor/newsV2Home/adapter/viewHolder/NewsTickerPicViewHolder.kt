/*
 * A version of the ticker news row that shows a picture. It passes adapter_news_ticker_list to the
 * parent and overrides initBinding to bind that layout. bind lets the parent set focus, tag and
 * the click, then fills tickers, news text and the main image through this class's own binding.
 */
package com.talvidor.newsV2Home.adapter.viewHolder

import android.view.ViewGroup
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.AdapterNewsTickerListBinding
import com.talvidor.newsV2Home.model.NewsItem2

class NewsTickerPicViewHolder(parent: ViewGroup, tickerInfo: TickerKey?) :
    NewsTickerNoPicViewHolder(parent, tickerInfo, R.layout.adapter_news_ticker_list) {
    private var binding: AdapterNewsTickerListBinding? = null

    /**
     * Called from the parent's init block in place of the parent's initBinding, so the parent's
     * private binding is never assigned.
     */
    override fun initBinding() {
        binding = AdapterNewsTickerListBinding.bind(itemView)
        binding?.newsView?.setTitleLines(2, false)
    }

    override fun bind(data: NewsItem2?) {
        // With the parent's binding unassigned, its binding?.run block is skipped, and only focus,
        // tag and click handling come from super.
        super.bind(data)
        // Only null data stops binding here. Unlike in super.bind, a null id still lets the
        // content below be bound.
        data ?: return
        binding?.run {
            relTickersLayout.setData(data.relTickers)
            newsView.setData(data)
            // Loads mainPic into newsIv, with a placeholder drawable resolved from the theme
            // attribute image_load_default_bg.
            ImageLoader.withContext(itemContext)
                .loadUrl(data.mainPic)
                .placeholderDrawable(
                    ThemeUtils.resolveThemeDrawable(
                        itemContext,
                        com.talvidor.resource.R.attr.image_load_default_bg
                    )
                )
                .into(newsIv)
        }
    }
}
