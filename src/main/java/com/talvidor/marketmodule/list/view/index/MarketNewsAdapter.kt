/*
 * Shows market news in a list. Each row gets the title and an info line with the formatted news
 * time, plus the source name after a middle dot when a source is present.
 */
package com.talvidor.marketmodule.list.view.index

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketNewsBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ItemLayoutMarketNewsBinding

class MarketNewsAdapter : BaseQuickAdapter<MarketNewsBean, MarketNewsAdapter.MarketNewsViewHolder>(
    R.layout.item_layout_market_news, mutableListOf()
) {

    override fun convert(helper: MarketNewsViewHolder, item: MarketNewsBean) {
        val binding = helper.binding
        binding.marketNewsContentTv.text = item.title
        val date = DateUtils2.formatNewsTime(item.newsTime)
        val source = item.sourceName
        // A null or empty source leaves the info line as the date alone.
        binding.marketInfoTv.text = if (source.isNullOrEmpty()) {
            date
        } else {
            "$date \u00b7 $source"
        }
    }

    /**
     * Replaces the contents of the backing list in place, and makes no notify call of its own.
     */
    fun setNews(marketNews: List<MarketNewsBean>) {
        data.clear()
        data.addAll(marketNews)
    }

    /**
     * Binds the row layout once per holder, so convert reuses the same binding.
     */
    class MarketNewsViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val binding = ItemLayoutMarketNewsBinding.bind(itemView)
    }
}
