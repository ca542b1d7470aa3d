/*
 * Builds news-ticker row holders for a selectable RecyclerView list of NewsItem2 and passes the
 * optional TickerKey host to every holder it creates. View type 803 yields the no-picture holder,
 * while 802 and any other type yield the picture holder.
 */
package com.talvidor.newsV2Home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.newsV2Home.adapter.viewHolder.NewsTickerNoPicViewHolder
import com.talvidor.newsV2Home.adapter.viewHolder.NewsTickerPicViewHolder
import com.talvidor.newsV2Home.model.NewsItem2

class NewsAdapterFactory constructor(private val host: TickerKey? = null) :
    SelectableItemAdapter<NewsItem2>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Hands off to createItemViewHolder so that both creation paths use one view-type mapping.
        return createItemViewHolder(parent, viewType)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<NewsItem2> {
        return when (viewType) {
            802 -> NewsTickerPicViewHolder(parent, host)
            803 -> NewsTickerNoPicViewHolder(parent, host)
            else -> NewsTickerPicViewHolder(parent, host)
        }
    }
}
