/*
 * Turns list item view types into view holders for the news tab's RecyclerView. The two news row
 * holders get the ticker key given at construction, while the sentiment header holder does not.
 * Both creation entry points share one mapping.
 */
package com.talvidor.ticker.news.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter;
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.ticker.news.list.viewholder.NewsActionViewHolder;
import com.talvidor.ticker.news.list.viewholder.NewsListViewHolder;
import com.talvidor.ticker.news.list.viewholder.NewsNoPicViewHolder;

public class NewsListAdapter extends SelectableItemAdapter {
    /**
     * Ticker key handed to every news row holder this adapter creates.
     */
    private TickerKey tickerKey;

    public NewsListAdapter(TickerKey tickerKey) {
        this.tickerKey = tickerKey;
    }

    @Override
    public BaseItemViewHolder<ListItem> createItemViewHolder(ViewGroup parent, int itemViewType) {
        // Types 802 and 803 build the two news row holders and 901 builds the sentiment header
        // holder; any other type yields null.
        if (itemViewType == 802) {
            return (BaseItemViewHolder) new NewsListViewHolder(parent,tickerKey);
        }
        if (itemViewType == 803) {
            return (BaseItemViewHolder) new NewsNoPicViewHolder(parent,tickerKey);
        }
        if (itemViewType == 901) {
            return (BaseItemViewHolder) new NewsActionViewHolder(parent);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
